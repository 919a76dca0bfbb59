/*
 * Shows an image, loaded from the string passed in, in a centred dialog. Tapping the close icon
 * dismisses the dialog. Long-pressing the image saves a bitmap of the surrounding frame to the
 * gallery. The constructor casts the context to Activity, so it must be given an Activity or
 * construction throws. onCreate then sizes the window, binds the views, wires the listeners and
 * loads the image, in that order, because each step uses the views found by the one before it.
 */
package com.raldeto.maiysdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

public class AddServiceDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {
    Activity mContext;
    FrameLayout fl;
    ImageView img_dismiss,img_pic;
    /**
     * Starts as an empty string and is replaced by whatever the constructor receives, which may
     * itself be null or empty.
     */
    String picStr = "";

    public AddServiceDialog(Context context, String picStr) {
        // The dialog style is looked up by name at run time through ResourceUtil. The layout, view
        // ids and mipmap below are looked up the same way.
        super(context, ResourceUtil.getStyleId(context, "Dialog"));
        mContext = (Activity) context;
        this.picStr = picStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "ml_dialog_add_service"));
        init();
        initView();
        initEvent();
        setData();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // The 90% limit goes on the screen's shorter side and the other side wraps content.
            // For example, a 1080-pixel-wide portrait screen gives a 972-pixel-wide dialog, and a
            // 1080-pixel-high landscape screen gives a 972-pixel-high one.
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // copyFrom carries over the window's current attributes, so only width and height
                // change before setAttributes applies them.
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.90);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }else{
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.90);
                window.setAttributes(lp);
            }
            window.setGravity(Gravity.CENTER);
        }
    }

    private void initView() {
        fl = findViewById(ResourceUtil.getId(mContext, "fl"));
        img_dismiss = findViewById(ResourceUtil.getId(mContext, "img_dismiss"));
        img_pic = findViewById(ResourceUtil.getId(mContext, "img_pic"));
    }

    private void initEvent() {
        img_dismiss.setOnClickListener(this);
        img_pic.setOnLongClickListener(this);
    }

    private void setData() {
        ImageLoaderUtils.displayRound(mContext, img_pic, picStr, ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
    }

    @Override
    public void onClick(View v) {
        if (img_dismiss.getId() == v.getId()) {
            dismiss();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (img_pic.getId() == v.getId()) {
            // The bitmap is taken from the frame, not from the image view, so the saved picture
            // contains everything the layout draws inside that frame. The toast is shown as soon
            // as the save call returns.
            DeviceUtil.saveImageToGallery(mContext, DeviceUtil.getCacheBitmapFromView(mContext,fl));
            Toast.makeText(mContext,"二维码已保存至相册",Toast.LENGTH_SHORT).show();
        }
        // Returning false tells the view the long press was not consumed.
        return false;
    }
}
