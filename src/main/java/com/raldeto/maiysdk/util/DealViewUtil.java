/*
 * Moves three views between the left and right of the panel's RelativeLayout by swapping layout
 * rules. The panel sits on the chosen side, the arrow sits on the panel's inner edge, and the tips
 * image takes the free side.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Places the landscape panel and the views beside it on the side the player chose. The views sit
 * in the panel's RelativeLayout backdrop.
 */
public class DealViewUtil {

    /**
     * The panel against the right edge when isRight, else against the left edge.
     */
    public static void setView(Context context, View ll, boolean isRight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        // The opposite rule is removed first; with both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT
        // set, the view would stretch between the two edges.
        params.removeRule(isRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(isRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        // setLayoutParams makes the change take effect through a new layout pass.
        ll.setLayoutParams(params);
    }

    /**
     * The switch arrow on the panel's inner edge, toward the game.
     */
    public static void setViewArrow(Context context, View ll, ImageView imgSwitch, boolean isRight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgSwitch.getLayoutParams();
        params.removeRule(isRight ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF);
        // ll must have an id, because the rule anchors on ll.getId().
        params.addRule(isRight ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, ll.getId());
        imgSwitch.setLayoutParams(params);
    }

    /**
     * The tips image against the edge the panel leaves free.
     */
    public static void setTipsView(Context context, ImageView imgTips, boolean isRight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgTips.getLayoutParams();
        // isRight true puts the tips on the left, the mirror image of setView.
        params.removeRule(isRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(isRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        imgTips.setLayoutParams(params);
    }
}
