/*
 * Shows the account settings screen inside the SDK's drawer. It inflates its layout by resource
 * name and fills the phone bind/unbind label from the number given to the constructor. On every
 * resume it asks the presenter for account data again, and each success replaces that number and
 * refreshes the label. Each settings row pushes a new fragment onto the manager's drawer, and the
 * back icon pops the top one. Five taps on tv_other within three seconds fill it with diagnostic
 * values and copy them to the clipboard.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.ui.presenter.MLMinePresenter;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.Util;

public class MLSetUpFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View, View.OnClickListener {
    private View rootView;
    /**
     * Phone number passed to the constructor and replaced on each successful request; null or
     * empty shows the bind label, anything else shows the unbind label.
     */
    String mobile;

    private RelativeLayout rl_xgmm, rl_smrz, rl_czjl, rl_yhxy, rl_ysze;

    private TextView tv_bindPhone;
    private TextView tv_other;
    private TextView tv_versionName;
    private ImageView img_back;
    MineBean baseBean;

    private RelativeLayout rl_bdsjh;

    MaiySDKManager miluSDKManager;
    static final long DURATION = 3 * 1000;   // 规定有效时间
    static final int COUNTS = 5;//点击次数
    /**
     * Times of the last COUNTS taps on tv_other, in uptime milliseconds, with the oldest at index
     * 0; every slot starts at 0.
     */
    long[] mHits = new long[COUNTS];

    public MLSetUpFragment(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are resolved by name through ResourceUtil, with the
        // activity as context.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_setup"), container, false);
        // Flags inherited from BasesFragment, all set to true as soon as the view is inflated.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is re-requested on every resume, not only on the first one, so the label follows
        // the account's current phone number.
        requestData();
    }

    public void requestData() {
        mPresenter.requestData();
    }


    private void initViews() {
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        tv_bindPhone = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_bindPhone"));
        tv_versionName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_versionName"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        rl_xgmm = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_xgmm"));
        rl_smrz = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_smrz"));
        rl_bdsjh = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_bdsjh"));
        rl_czjl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_czjl"));
        rl_yhxy = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_yhxy"));
        rl_ysze = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_ysze"));
        tv_other=rootView.findViewById(ResourceUtil.getId(getActivity(),"tv_other"));
        tv_versionName.setText("版本号 " + DeviceUtil.getVersion(mContext));
        // At this point setData uses the constructor's number, so the label is set before the
        // first response arrives.
        setData();
    }

    private void initEvent() {
        rl_xgmm.setOnClickListener(this);
        rl_smrz.setOnClickListener(this);
        rl_bdsjh.setOnClickListener(this);
        rl_czjl.setOnClickListener(this);
        rl_yhxy.setOnClickListener(this);
        rl_ysze.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);

    }

    public void setData() {
        // When the user is not logged in, the label keeps its layout text and only a "please log
        // in first" toast appears.
        if (DataUtil.isLogin(getActivity())) {
            if (TextUtils.isEmpty(mobile)) {
                tv_bindPhone.setText("绑定手机号");
            } else {
                tv_bindPhone.setText("解绑手机号");
            }
        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void requestDataSuccess(MineBean baseBean) {
        // The whole bean is kept, but only its mobile is used here, and it overrides the
        // constructor value.
        this.baseBean = baseBean;
        mobile = baseBean.getMobile();
        setData();
    }

    @Override
    public void requestDataFail() {

    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by comparing view ids. Each row branch creates a fresh fragment
        // and hands it to the drawer held by the MaiySDKManager singleton.
        if (rl_xgmm.getId() == view.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLChangePasswordFragment());
        } else if (rl_smrz.getId() == view.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLRealNameAuthContentFragment());
        } else if (rl_bdsjh.getId() == view.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLBindPhoneFragment());
        } else if (rl_czjl.getId() == view.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLRechargeRecordFagment());
        } else if (rl_yhxy.getId() == view.getId()) {
            // The page URL is the API base from Util.getApi with the path appended directly; no
            // separator is added here.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(Util.getApi(getActivity()) + "userAgreement", "用户协议"));
        } else if (rl_ysze.getId() == view.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(Util.getApi(getActivity()) + "privacyPolicy", "隐私政策"));
        } else if (view.getId() == img_back.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }else if(view.getId()==tv_other.getId()){
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // mHits[0] is the fifth-most-recent tap. For example, taps at 10000, 10400, 10900,
            // 11500 and 12200 ms give 10000 >= 12200 - 3000 = 9200, so the panel opens. If the
            // first tap had been at 9000, the check fails. Any further tap inside the window
            // rebuilds the text again.
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                tv_other.setVisibility(View.VISIBLE);

                // The same text is both shown in tv_other and passed to StringUtil.copyContent.
                StringBuffer allMsgs = new StringBuffer();
                allMsgs.append("渠道号："+Util.getChannel(mContext)+"\n");
                allMsgs.append( "sdk-code：17\n");
                allMsgs.append( "oaid："+DeviceUtil.getOaid(mContext)+"\n");
                allMsgs.append("game-id："+DeviceUtil.getGameId(mContext)+"\n");
                allMsgs.append("app-id："+Util.getAppId(mContext)+"\n");
                allMsgs.append("cloud_type："+Util.getAndroid(mContext)+"\n");
                allMsgs.append("gamechannel："+Util.getChannel(mContext)+"\n");
                allMsgs.append("apihost："+Util.getApi(mContext)+"\n");
                allMsgs.append("bdvid："+Util.getChannelInfo(mContext,"bdvid")+"\n");
                allMsgs.append("update_version："+Util.getUpdateVersion(mContext)+"\n");
                allMsgs.append("apipayhost："+Util.getPayUrl(mContext)+"\n");
                allMsgs.append("当前targetSdk："+Util.getTargetSdkVersion(mContext)+"\n");
                tv_other.setText(""+allMsgs.toString());
                StringUtil.copyContent(mContext,allMsgs.toString());
            }
        }
    }


    /**
     * Takes a plain string event; only "refreshMine" triggers a new request, and every other
     * string is ignored.
     */
    public void onEventMainThread(String event) {
        switch (event) {
            case "refreshMine":
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are cleared only after the base class has finished its own teardown.
        recycling();
    }

    /**
     * Drops the view references and the phone number held by this fragment.
     */
    private void recycling() {
        rootView = null;
        tv_bindPhone = null;
        tv_versionName = null;
        rl_xgmm = null;
        rl_smrz = null;
        rl_bdsjh = null;
        rl_czjl = null;
        rl_yhxy = null;
        mobile = null;
    }
}
