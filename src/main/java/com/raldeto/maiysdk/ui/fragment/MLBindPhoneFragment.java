/*
 * Loads the account through MLMinePresenter, and requestDataSuccess decides bind or unbind mode
 * from whether a mobile is on file. All taps go to one onClick: the code button asks
 * DataRequestUtil to send a code to the typed number, and submit calls bindMobile with the mode
 * fixed at that moment. A success posts an EventBus event and pops the page.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.ui.presenter.MLMinePresenter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号: binds a mobile to the account with a code the server sends; when one is bound,
 * unbinds it (the bound number and its code). Settings hear "refreshMine" and relabel.
 */
public class MLBindPhoneFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View, View.OnClickListener {
    private TextView tv_title, tv_tips, tv_getCode, tv_submit;
    private EditText et_phone, et_code;
    /** Set once the account's data arrives; until then submit waits. */
    private Boolean bound;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three flags are set at inflation, as on the other BasesFragment pages in this
        // package.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_bind_phone"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        tv_title = rootView.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        tv_tips = rootView.findViewById(ResourceUtil.getId(mContext, "tv_tips"));
        tv_getCode = rootView.findViewById(ResourceUtil.getId(mContext, "tv_getCode"));
        tv_submit = rootView.findViewById(ResourceUtil.getId(mContext, "tv_submit"));
        et_phone = rootView.findViewById(ResourceUtil.getId(mContext, "et_phone"));
        et_code = rootView.findViewById(ResourceUtil.getId(mContext, "et_code"));
        SetThemeColorUtil.setCircle(mContext, tv_submit);
        rootView.findViewById(ResourceUtil.getId(mContext, "img_back")).setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // The answer arrives in requestDataSuccess; until then, bound stays null.
        mPresenter.requestData();
    }

    @Override
    public void requestDataSuccess(MineBean bean) {
        // A null or empty mobile means not bound, e.g. an empty string gives bind mode and any
        // non-empty number gives unbind mode.
        bound = !TextUtils.isEmpty(bean.getMobile());
        tv_title.setText(bound ? "解绑手机号" : "绑定手机号");
        tv_tips.setText(bound ? "当前绑定的手机号：" + bean.getMobile() + "\n请输入该手机号并验证后解绑" : "绑定手机号后可用于找回账号和密码");
        tv_submit.setText(bound ? "解绑" : "绑定");
    }

    @Override
    public void requestDataFail() {
    }

    @Override
    public void onClick(View v) {
        // The number is read for both buttons; it is trimmed and sent with no format check.
        String phone = et_phone.getText().toString().trim();
        if (v.getId() == tv_getCode.getId()) {
            DataRequestUtil.getInstance(mContext).sendMobileCode(phone, object -> Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show());
        } else if (v.getId() == tv_submit.getId()) {
            // A tap before the account data arrives is ignored rather than guessing the mode.
            if (bound == null) {
                return;
            }
            // The mode is copied to a final local, so the lambda keeps this tap's mode even if a
            // later refresh changes bound.
            final boolean unbind = bound;
            String code = et_code.getText().toString().trim();
            // The server gets "unbind" or "bind" with the typed phone and code. The toast, event
            // and close happen only in the success callback.
            DataRequestUtil.getInstance(mContext).bindMobile(unbind ? "unbind" : "bind", phone, code, object -> {
                Toast.makeText(mContext, unbind ? "解绑成功" : "绑定成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("refreshMine");
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            });
        } else {
            // Only img_back, tv_getCode and tv_submit have this listener, so any other id reaching
            // here is the back button.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }
    }
}
