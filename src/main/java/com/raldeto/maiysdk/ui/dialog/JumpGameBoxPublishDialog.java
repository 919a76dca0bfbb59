/*
 * Shows a dialog that offers to open the game box community for the current game. The close icon
 * and the left button only dismiss it. The right button hands the game id to JumpGameBoxUtil and
 * then dismisses. All views are found by name through ResourceUtil, so the layout named
 * dialog_jump_gamebox_publish must contain img_dismiss, tv_left and tv_right.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.HashMap;

/**
 * 功    能：跳转游戏盒子社区
 */
public class JumpGameBoxPublishDialog extends Dialog implements View.OnClickListener {

    CommunityBean.ItemsBean baseBean;

    Context mContext;
    ImageView img_dismiss;
    TextView tv_left,tv_right;

    public JumpGameBoxPublishDialog(Context context) {
        // The theme is resolved by name at runtime, so a style resource called Dialog must exist
        // in the host package.
        super(context, ResourceUtil.getStyleId(context, "Dialog"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "dialog_jump_gamebox_publish"));
        initView();
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initEvent();
    }

    private void initView() {
        img_dismiss = findViewById(ResourceUtil.getId(mContext, "img_dismiss"));
        tv_left = findViewById(ResourceUtil.getId(mContext, "tv_left"));
        tv_right = findViewById(ResourceUtil.getId(mContext, "tv_right"));
        SetThemeColorUtil.setCircle(mContext,tv_right);
    }

    private void initEvent() {
        img_dismiss.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Branches compare ids rather than view references, so the first branch whose id matches
        // the clicked view wins.
        if (img_dismiss.getId() == v.getId()) {
            dismiss();
        }else if (tv_left.getId() == v.getId()) {
            dismiss();
        }else if (tv_right.getId() == v.getId()) {
            HashMap<String, Object> map = new HashMap<>();
            // communityId is the current game id and circles_type is the fixed string game; both
            // go to the jump helper as extras.
            map.put("communityId", DeviceUtil.getGameId(mContext));
            map.put("circles_type", "game");
            JumpGameBoxUtil.jumpGameBox(mContext, JumpGameBoxUtil.KEY.HOME_COMMUNITY, JumpGameBoxUtil.PATH.HOME_COMMUNITY, map);
            dismiss();
        }
    }
}
