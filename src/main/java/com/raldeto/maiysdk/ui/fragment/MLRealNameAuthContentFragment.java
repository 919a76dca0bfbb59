/*
 * Requests the account through MLMinePresenter and lets requestDataSuccess choose between the form
 * and the verified panel based on isRealName(). submit() sends the trimmed name and ID number
 * through DataRequestUtil.realNameAuth. On success it requests the account again, so the same
 * requestDataSuccess path swaps the form out instead of the page changing views itself.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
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
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

/**
 * 实名认证: submits the real name and ID number; a verified account shows its state instead.
 */
public class MLRealNameAuthContentFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View {
    private View ll_form, ll_done;
    private EditText et_realName, et_idCard;
    private TextView tv_realName, tv_idCard;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_real_name_auth"), container, false);
        // These flags are set at inflation, as on the other BasesFragment pages in this package.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        ll_form = rootView.findViewById(ResourceUtil.getId(mContext, "ll_form"));
        ll_done = rootView.findViewById(ResourceUtil.getId(mContext, "ll_done"));
        et_realName = rootView.findViewById(ResourceUtil.getId(mContext, "et_realName"));
        et_idCard = rootView.findViewById(ResourceUtil.getId(mContext, "et_idCard"));
        tv_realName = rootView.findViewById(ResourceUtil.getId(mContext, "tv_realName"));
        tv_idCard = rootView.findViewById(ResourceUtil.getId(mContext, "tv_idCard"));
        View tv_submit = rootView.findViewById(ResourceUtil.getId(mContext, "tv_submit"));
        SetThemeColorUtil.setCircle(mContext, tv_submit);
        tv_submit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                submit();
            }
        });
        rootView.findViewById(ResourceUtil.getId(mContext, "img_back")).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
        // The form or the verified panel is chosen only when this answer arrives.
        mPresenter.requestData();
    }

    /**
     * Called only from the submit button's listener.
     */
    private void submit() {
        String realName = et_realName.getText().toString().trim();
        // Both inputs are trimmed and sent with no local checks.
        String idCard = et_idCard.getText().toString().trim();
        DataRequestUtil.getInstance(mContext).realNameAuth(realName, idCard, object -> {
            Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
            // Requesting again, rather than switching panels here, keeps the server's isRealName()
            // as the only source of which panel shows.
            mPresenter.requestData();
        });
    }

    @Override
    public void requestDataSuccess(MineBean bean) {
        // The two panels are always set opposite each other: a verified account shows ll_done, and
        // otherwise ll_form shows.
        ll_form.setVisibility(bean.isRealName() ? View.GONE : View.VISIBLE);
        ll_done.setVisibility(bean.isRealName() ? View.VISIBLE : View.GONE);
        // The labels are filled even when the account is unverified, while ll_done stays hidden.
        tv_realName.setText("姓名：" + bean.getRealName());
        tv_idCard.setText("身份证号：" + bean.getIdCard());
    }

    @Override
    public void requestDataFail() {
    }
}
