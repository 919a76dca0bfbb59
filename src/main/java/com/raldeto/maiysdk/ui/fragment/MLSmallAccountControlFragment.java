/*
 * Manages a user's sub-accounts, listing them through an adapter that the presenter's getAltList
 * results fill. Each successful load refills the adapter, records the default account and its
 * alias in shared preferences, and greys the add button at ten entries. The adapter's default,
 * edit and switch callbacks each open a confirmation dialog. After confirming, the default and
 * edit actions reload the list, and switching hands off to a static callback. The edit path sets
 * xiugai and num for the next success to read. The two trade buttons open a game-box activity with
 * a type extra.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLSmallAccountAdapter;
import com.raldeto.maiysdk.ui.contract.SmallAccountContract;
import com.raldeto.maiysdk.ui.presenter.SmallAccountPresenter;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MLSmallAccountControlFragment extends BasesFragment<SmallAccountPresenter> implements SmallAccountContract.View, View.OnClickListener {
    private ExpandListView newListView;


    private MLSmallAccountAdapter xhListAdapter;
    private TextView tv_cs, tv_bj, tv_zjxh;
    private ImageView img_back;
    boolean xiugai = false;
    int num = 0;
    /**
     * Last list received; it is null until the first success, and while null the add button does
     * nothing.
     */
    SmallAccountInfo xhList;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited rootView is reused once inflated, so a repeated call returns the same view
        // tree.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_control_small_account"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        // A "SmallAccountLoginPageAppear" event is reported every time the views are set up.
        DataRequestUtil.getInstance(mContext).getEvent("SmallAccountLoginPageAppear");
        newListView = rootView.findViewById(ResourceUtil.getId(mContext, "newListView"));
        img_back = rootView.findViewById(ResourceUtil.getId(mContext, "img_back"));
        tv_cs = rootView.findViewById(ResourceUtil.getId(mContext, "tv_cs"));
        tv_bj = rootView.findViewById(ResourceUtil.getId(mContext, "tv_bj"));
        tv_zjxh = rootView.findViewById(ResourceUtil.getId(mContext, "tv_zjxh"));

        img_back.setOnClickListener(this);
        tv_bj.setOnClickListener(this);
        tv_cs.setOnClickListener(this);
        tv_zjxh.setOnClickListener(this);

        SetThemeColorUtil.setCircle6(mContext, tv_zjxh);
        SetThemeColorUtil.setCircle6(mContext, tv_cs);
        SetThemeColorUtil.setCircle6(mContext, tv_bj);
        xhListAdapter = new MLSmallAccountAdapter(mContext);
        newListView.setAdapter(xhListAdapter);
        xhListAdapter.setOnDefaultClickListener(new MLSmallAccountAdapter.OnDefaultClickListener() {
            @Override
            public void onItemClick(String AltUsername, boolean isDefault) {
                DialogUtil.AccountDefault(getActivity(), new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        // A true isDefault sends 0 and a false one sends 1, so the request sets
                        // the opposite of the item's current state. The list reloads and the
                        // preference flag is set only when the reply equals the string "1".
                        DataRequestUtil.getInstance(getActivity()).saveDefaultLoginAlt(AltUsername, isDefault ? 0 : 1, new OnCallBackListener() {
                            @Override
                            public void callBack(Object data) {
                                if ("1".equals(data)) {
                                    load();
                                    SPUtils.setSharedBooleanData(mContext, "sp_key_default_account", true);
                                }
                            }
                        });
                    }
                });
            }
        });

        xhListAdapter.setOnEditClickListener(new MLSmallAccountAdapter.OnEditClickListener() {
            @Override
            public void onItemClick(int isdefault, String aliasid, String alias) {
                DialogUtil.xgXh(mContext, aliasid, alias, new OnCallBackListener() {
                    @Override
                    public void callBack(Object data) {
                        // The next getAltListSuccess uses these two values. num, taken from
                        // isdefault, is the list index checked there.
                        xiugai = true;
                        num = isdefault;
                        load();
                        Toast.makeText(mContext, "小号修改成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        xhListAdapter.setOnSwitchClickListener(new MLSmallAccountAdapter.OnSwitchClickListener() {
            @Override
            public void onItemClick(String altUsername, String alias) {
                //切换小号
                DialogUtil.SwitchAccountsDialog(getActivity(), "切换小号", "确定切换到" + alias + "登录吗？", true, new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        // 切换账号
                        if (personalCenterCallBack_logoff != null) {
                            Constants.altUsername = altUsername;
                            Constants.alias = alias;
                            MaiySDKManager.getInstance(getActivity()).SwitchAccounts();
                            personalCenterCallBack_logoff.getCallBack();
                        }
                    }
                });
            }
        });

        // The first load happens once the adapter and all its listeners are in place.
        load();
    }


    private void load() {
        mPresenter.getAltList();
    }


    @Override
    public void getAltListSuccess(SmallAccountInfo xhList) {
        this.xhList = xhList;
        xhListAdapter.addData(xhList.getList());


        String alias = "";
        String altUsername = "";
        // A null default, or a default with an empty alias, both clear the default flag; the
        // stored alias and name are left untouched in that case.
        if (DataUtil.getDefault(xhList) != null) {
            altUsername = DataUtil.getDefault(xhList).getAltUsername();
            alias = DataUtil.getDefault(xhList).getAlias();
        }
        if (!StringUtil.isEmpty(alias)) {
            SPUtils.setSharedBooleanData(mContext, "sp_key_is_default_xh", true);
            SPUtils.setSharedStringData(mContext, "sp_key_string_alias", alias);
            SPUtils.setSharedStringData(mContext, "sp_key_quick_trumpet", altUsername);
        } else {
            SPUtils.setSharedBooleanData(mContext, "sp_key_is_default_xh", false);
        }

        // Ten is the cap. At ten or more entries the add button gets a grey drawable and taps show
        // a toast instead of the add dialog. Below ten it gets the theme colour back.
        if (xhList.getList().size() >= 10) {
            tv_zjxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_botton_yuan_hui6")));
        } else {
            SetThemeColorUtil.setCircle6(mContext, tv_zjxh);
        }

        if (xiugai) {
            // The new alias is published to Constants.aliasname and the "修改小号" event is posted
            // only if the edited entry is the last one logged in. xiugai is reset either way.
            if (xhList.getList().get(num).isIsLastLogin()) {
                Constants.aliasname = xhList.getList().get(num).getAlias();
                EventBus.getDefault().post("修改小号");
            }
            xiugai = false;
        }
    }

    @Override
    public void getAltListFail() {

    }


    @Override
    public void onClick(View v) {
        // Nothing is handled unless ClickUtils.isFastClick() returns true for this tap.
        if (ClickUtils.isFastClick()) {
            if (v.getId() == img_back.getId()) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else if (v.getId() == tv_cs.getId()) {
                // tv_cs passes type "1" and tv_bj passes type "2" to the same confirmation dialog.
                getDialog("1");
            } else if (v.getId() == tv_bj.getId()) {
                getDialog("2");
            } else if (v.getId() == tv_zjxh.getId()) {
                if (xhList != null && xhList.getList() != null) {
                    if (xhList.getList().size() >= 10) {
                        Toast.makeText(mContext, "一个账号最多可以添加10个小号", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtil.addAltPop(mContext, new OnCallBackListener() {
                            @Override
                            public void callBack(Object data) {
                                load();
                            }
                        });
                    }
                }

            }
        }

    }

    /**
     * The extras are built only after the user confirms: haveBackImg is true and type is the given
     * value. JumpGameBoxUtil then opens the home_trade target with the named activity class.
     */
    private void getDialog(String type) {
        DialogUtil.HsAndCsDialog(getActivity(), new CeateAltCallBack() {
            @Override
            public void getCallBack() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("haveBackImg", true);
                hashMap.put("type", type);
                JumpGameBoxUtil.jumpGameBox(mContext, "home_trade", "com.gznb.game.ui.main.activity.HomeTradeActivity",hashMap);
            }
        });
    }

    /**
     * Static, so it is shared by every instance and outlives any single fragment.
     */
    public static PersonalCenterCallBack personalCenterCallBack_logoff;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view references once the base class teardown has run.
        newListView = null;
        img_back = null;
        tv_cs = null;
        tv_bj = null;
        tv_zjxh = null;
    }
}
