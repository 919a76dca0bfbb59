/*
 * Clips each draw of the ImageView to a circle centred in the view, so the image shows round.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to the largest circle that fits the view (avatars).
 */
public class CircleImageView extends ImageView {

    /**
     * Kept as a field and reset on each draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        clipPath.reset();
        // Example: a 120 by 80 view gives a centre of (60, 40) and a radius of 40.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count drops the clip before any later drawing.
        canvas.restoreToCount(save);
    }
}
