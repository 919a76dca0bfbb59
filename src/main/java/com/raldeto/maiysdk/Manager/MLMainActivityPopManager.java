/*
 * Shows the main panel as a full-screen, transparent dialog anchored to the bottom. Its content
 * area hosts child fragments, which a tab bar switches: a grid in portrait, and a pair of vertical
 * lists on the left and right edges in landscape. mListFragment works as a stack whose last
 * element is the page on screen; tab taps move the chosen fragment to the end, and addFragment and
 * removeLastFragment push and pop pages above the tabs. Closing hides rather than dismisses, so
 * the same instance returns through showDialog, while hide and show also toggle window alpha,
 * GmtTool monitoring and the floating balls. onViewCreated sets things up in a fixed order, and
 * onDestroyView runs cleanup, which tears fragments, listener and views down for good.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmspace.gminputdetection.GmtTool;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.NavBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.adapter.MLMainNavAdapter;
import com.raldeto.maiysdk.ui.fragment.MLDiyTabFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainMineFragment;
import com.raldeto.maiysdk.ui.fragment.MLWelfareFragment;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.window.EasyWindowManager;

import java.util.ArrayList;
import java.util.List;

public class MLMainActivityPopManager extends DialogFragment implements View.OnClickListener {
    /**
     * Host activity captured in onCreateView; every resource lookup and orientation check below
     * uses it, so it must be set before initView runs.
     */
    private Activity activity;
    /**
     * Dialog built in onCreateDialog; showDialog, hideDialog and setupDialogWindow act on it
     * directly, and cleanup cancels it.
     */
    private Dialog dialog;

    /**
     * Looked up in initViews; img_switch is only looked up in landscape and stays null in
     * portrait, which is why switchUI checks it before use.
     */
    private ImageView img_emptyGuide, img_switch;
    private RelativeLayout rl;
    private LinearLayout ll;
    /**
     * Scratch transaction shared by several methods; each begins a new one and overwrites this
     * field, so it carries no state from one call to the next.
     */
    private FragmentTransaction transaction;
    private MaiySDKManager maiySDKManager;
    private MLWelfareFragment mlWelfareFragment;
    private MLMainMineFragment mineFragment;
    private MLMainActivityAndOpenServerFragment activityFragment;
    private MLMainCommunicationFragment mlMainCommunicationFragment;
    /**
     * Custom menu read in onViewCreated; whether it is null decides the tab count (4 or 5) and how
     * setTabSelection maps an index to a fragment.
     */
    private GetGameInfo.DiyMenuBean diyMenuBean;
    private MLDiyTabFragment mlDiyTabFragment;
    /**
     * Stack of child fragments; the last element is treated as the visible page by onResumes,
     * switchNavUI, addFragment and removeLastFragment. setTabSelection keeps each tab fragment in
     * it at most once by removing it before adding it at the end. cleanup sets it to null.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private MLMainNavAdapter navAdapter, navAdapterLeft, navAdapterRight;
    /**
     * Time of the last accepted tap on img_switch, used to ignore taps that arrive within
     * BaseConstants.animDuration ms of it.
     */
    private long clickTime = 0;
    /**
     * rv_nav is the portrait grid; rv_navLeft and rv_navRight are the landscape side bars. Only
     * the set for the current orientation is looked up, so the other stays null.
     */
    private RecyclerView rv_nav, rv_navLeft, rv_navRight;
    /**
     * Tab value last reported by a nav adapter callback; -1 until the first tap.
     */
    private int index = -1;
    /** Registered in initEvent, unregistered by cleanup(). */
    private DisplayManager.DisplayListener displayListener;

    /**
     * Created when the fragment is constructed; addFragment posts hideRunnable on it and cleanup
     * removes that callback.
     */
    private Handler handler = new Handler();
    /**
     * Hides the portrait tab grid shortly after addFragment pushes a page; the null checks cover a
     * fragment no longer attached and a landscape layout, where rv_nav is never looked up.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && rv_nav != null) {
                rv_nav.setVisibility(View.GONE);
            }
        }
    };

    public static MLMainActivityPopManager newInstance() {
        return new MLMainActivityPopManager();
    }
    /**
     * Inflated layout, kept so initViews can find its children after onCreateView returns.
     */
    private View rootView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style and theme ids are resolved by name at run time, so these resource names must exist
        // in the app's resources.
        setStyle(ResourceUtil.getStyleId(getActivity(), "BottomSheetDialogTheme"),
                ResourceUtil.getStyleId(getActivity(), "BottomSheetAnimation"));
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        setStyle(ResourceUtil.getStyleId(getActivity(), "BottomSheetDialogTheme"),
                ResourceUtil.getStyleId(getActivity(), "BottomSheetAnimation"));
        // Drops the title area and stretches the window over the whole screen, so the inflated
        // layout decides what is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Together with the transparent status bar and the LAYOUT_STABLE and LAYOUT_FULLSCREEN
        // flags, this lets the content draw behind the status bar.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the release of the back key is handled: it hides the dialog and returns true so
        // Dialog does not cancel it; the press (ACTION_DOWN) returns false and passes through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // 这里处理返回键事件
                    hideDialog();
                    return true; // 消费事件，防止对话框被关闭
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Anchors the window to the bottom edge, matching the bottom-sheet style set in onCreate.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Inflated with a null parent because the view is returned to the dialog window rather
        // than attached to a container here.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "ml_activity_main"), null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The custom menu must be read before initView, because both nav lists and the tab mapping
        // depend on it.
        diyMenuBean = DataUtil.getDiyMenu(activity);
        initView();
        // Both values open the welfare tab: index 1 in the four-tab mapping and index 2 in the
        // five-tab mapping. This must run before onResumes, which reads the last element of
        // mListFragment and would throw on an empty list.
        setTabSelection(diyMenuBean == null ? 1 : 2);
        onResumes();
        requestUnid();
    }


    /**
     * Views first, then listeners: initEvent sets click listeners on views that initViews looks
     * up.
     */
    private void initView() {
        initViews();
        initEvent();
    }

    private void initViews() {
        maiySDKManager = MaiySDKManager.getInstance(activity);
        img_emptyGuide = rootView.findViewById(ResourceUtil.getId(activity, "img_emptyGuide"));
        rl = rootView.findViewById(ResourceUtil.getId(activity, "rl"));
        ll = rootView.findViewById(ResourceUtil.getId(activity, "ll"));
        // The layout differs by orientation, so only the views present in the current one are
        // looked up and only the matching nav is built.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = rootView.findViewById(ResourceUtil.getId(activity, "img_switch"));
            rv_navLeft = rootView.findViewById(ResourceUtil.getId(activity, "rv_navLeft"));
            rv_navRight = rootView.findViewById(ResourceUtil.getId(activity, "rv_navRight"));
            initNavLand();
        } else {
            rv_nav = rootView.findViewById(ResourceUtil.getId(activity, "rv_nav"));
            initNav();
        }
    }

    private void initEvent() {
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        // img_switch is only looked up in landscape, so its listener is only set there.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                // 显示屏添加时的处理
            }

            @Override
            public void onDisplayChanged(int displayId) {
                // 显示屏配置改变时的处理
                if (activity != null) {
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    int rotation = windowManager.getDefaultDisplay().getRotation();
                    // Rotation 90 or 270 (either landscape direction) reapplies the side layout
                    // through switchUI; 0 and 180 leave the views as they are.
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            break;
                        case Surface.ROTATION_90:
                            switchUI();
                            break;
                        case Surface.ROTATION_180:
                            break;
                        case Surface.ROTATION_270:
                            switchUI();
                            break;
                    }
                }
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                // 显示屏移除时的处理
            }
        };

        // Registered with a Handler on the current thread's looper; cleanup unregisters this same
        // listener object, so the field must not be replaced between the two calls.
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, new Handler());
    }

    private void requestUnid() {
        DataRequestUtil.getInstance(activity).requestUnid(activity);
    }

    /**
     * Shows the tab page for index, creating it and adding it to container fl on first use and
     * showing it again later. Every fragment in the stack is first hidden, each in its own
     * committed transaction, and the chosen one ends up last so it becomes the top. Without a
     * custom menu: 0 mine, 1 welfare, 2 community, 3 activity; with one, the custom tab takes 1
     * and the rest shift up by one. An index out of range adds nothing but still commits.
     */
    private void setTabSelection(int index) {
        hideFragments();
        transaction = getChildFragmentManager().beginTransaction();
        if (diyMenuBean == null) {
            switch (index) {
                case 0:
                    if (mineFragment == null) {
                        mineFragment = new MLMainMineFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), mineFragment);
                        mListFragment.add(mineFragment);
                    } else {
                        transaction.show(mineFragment);
                        // Only the mine tab reloads its data when shown again; the other tabs keep
                        // what they loaded on first display.
                        mineFragment.requestData();
                        // Remove then add moves the fragment to the end of the stack without
                        // creating a duplicate entry.
                        mListFragment.remove(mineFragment);
                        mListFragment.add(mineFragment);
                    }
                    break;
                case 1:
                    if (mlWelfareFragment == null) {
                        mlWelfareFragment = new MLWelfareFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), mlWelfareFragment);
                        mListFragment.add(mlWelfareFragment);
                    } else {
                        transaction.show(mlWelfareFragment);
                        mListFragment.remove(mlWelfareFragment);
                        mListFragment.add(mlWelfareFragment);
                    }
                    break;
                case 2:
                    if (mlMainCommunicationFragment == null) {
                        mlMainCommunicationFragment = new MLMainCommunicationFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), mlMainCommunicationFragment);
                        mListFragment.add(mlMainCommunicationFragment);
                    } else {
                        transaction.show(mlMainCommunicationFragment);
                        mListFragment.remove(mlMainCommunicationFragment);
                        mListFragment.add(mlMainCommunicationFragment);
                    }
                    break;
                case 3:
                    if (activityFragment == null) {
                        activityFragment = new MLMainActivityAndOpenServerFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), activityFragment);
                        mListFragment.add(activityFragment);
                    } else {
                        transaction.show(activityFragment);
                        mListFragment.remove(activityFragment);
                        mListFragment.add(activityFragment);
                    }
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    if (mineFragment == null) {
                        mineFragment = new MLMainMineFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), mineFragment);
                        mListFragment.add(mineFragment);
                    } else {
                        transaction.show(mineFragment);
                        mineFragment.requestData();
                        mListFragment.remove(mineFragment);
                        mListFragment.add(mineFragment);
                    }
                    break;
                case 1:
                    if (mlDiyTabFragment == null) {
                        mlDiyTabFragment = new MLDiyTabFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), mlDiyTabFragment);
                        mListFragment.add(mlDiyTabFragment);
                    } else {
                        transaction.show(mlDiyTabFragment);
                        mListFragment.remove(mlDiyTabFragment);
                        mListFragment.add(mlDiyTabFragment);
                    }
                    break;
                case 2:
                    if (mlWelfareFragment == null) {
                        mlWelfareFragment = new MLWelfareFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), mlWelfareFragment);
                        mListFragment.add(mlWelfareFragment);
                    } else {
                        transaction.show(mlWelfareFragment);
                        mListFragment.remove(mlWelfareFragment);
                        mListFragment.add(mlWelfareFragment);
                    }
                    break;
                case 3:
                    if (mlMainCommunicationFragment == null) {
                        mlMainCommunicationFragment = new MLMainCommunicationFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), mlMainCommunicationFragment);
                        mListFragment.add(mlMainCommunicationFragment);
                    } else {
                        transaction.show(mlMainCommunicationFragment);
                        mListFragment.remove(mlMainCommunicationFragment);
                        mListFragment.add(mlMainCommunicationFragment);
                    }
                    break;
                case 4:
                    if (activityFragment == null) {
                        activityFragment = new MLMainActivityAndOpenServerFragment();
                        transaction.add(ResourceUtil.getId(activity, "fl"), activityFragment);
                        mListFragment.add(activityFragment);
                    } else {
                        transaction.show(activityFragment);
                        mListFragment.remove(activityFragment);
                        mListFragment.add(activityFragment);
                    }
                    break;
            }
        }
        transaction.commit();
        // Gives rl the focus and raises it above its siblings once the page has switched.
        rl.requestFocus();
        rl.bringToFront();
    }

    /**
     * Reapplies the landscape side layout for the current BaseConstants.getPosition() value; both
     * branches make the same calls, differing only in the flag passed. Nothing happens when ll is
     * null, as after cleanup.
     */
    private void switchUI() {
        if (BaseConstants.getPosition()) {
            if (ll != null) {
                DealViewUtil.setView(activity, ll, true);
                if (img_switch != null) {
                    DealViewUtil.setViewArrow(activity, ll, img_switch, true);
                    SetThemeColorUtil.setActivitySwitch(activity, img_switch, true);
                }
                if (img_emptyGuide != null) {
                    DealViewUtil.setTipsView(activity, img_emptyGuide, true);
                }
                switchNavUI();
            }
        } else {
            if (ll != null) {
                DealViewUtil.setView(activity, ll, false);
                if (img_switch != null) {
                    DealViewUtil.setViewArrow(activity, ll, img_switch, false);
                    SetThemeColorUtil.setActivitySwitch(activity, img_switch, false);
                }
                if (img_emptyGuide != null) {
                    DealViewUtil.setTipsView(activity, img_emptyGuide, false);
                }
                switchNavUI();
            }
        }
    }

    /**
     * Hides every fragment in the stack, one transaction each; the caller then begins its own
     * transaction to show or add the next page.
     */
    private void hideFragments() {
        for (Fragment frag : mListFragment) {
            transaction = getChildFragmentManager().beginTransaction().hide(frag);
            transaction.commit();
        }
    }

    /**
     * Marks the panel open on the SDK manager and shows the top fragment. Requires at least one
     * fragment in the stack; onViewCreated guarantees this by calling setTabSelection first.
     */
    private void onResumes() {
        maiySDKManager.isOpen = true;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchUI();
        }
        transaction = getChildFragmentManager().beginTransaction();
        transaction.show(mListFragment.get(mListFragment.size() - 1));
        transaction.commit();
    }

    /**
     * In landscape, a tap on img_switch flips the stored side and animates the panel, but only if
     * more than animDuration ms have passed since the last accepted tap; with 300 ms, a second tap
     * 200 ms later is ignored. A tap on rl hides the dialog when ClickUtils.isFastClick() returns
     * true.
     */
    @Override
    public void onClick(View v) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (img_switch.getId() == v.getId()) {
                if ((System.currentTimeMillis() - clickTime) > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                    // The side is flipped before togglePosition, which reads the new value to pick
                    // the slide direction.
                    BaseConstants.setPosition(!BaseConstants.getPosition());
                    togglePosition();
                }
            }
        }
        if (rl.getId() == v.getId() && ClickUtils.isFastClick()) {
            putAway(0, "");
        }
    }

    /**
     * Only type 0 has an effect, hiding the dialog; any other type returns without doing anything.
     */
    public void putAway(int type, String name) {
        if (type == 0) {
            hideDialog();
        }
    }

    /**
     * nav 方向切换
     */
    private void switchNavUI() {
        // Any exception, such as reading the top of an empty stack or touching views that cleanup
        // set to null, is printed instead of thrown.
        try {
            //横屏
            if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
            // Side bars stay only while the top page is one of the five tab fragment types; any
            // other page pushed through addFragment hides both. When they are shown, position true
            // shows the right bar and false the left one.
            boolean status = mListFragment.get(mListFragment.size() - 1) instanceof MLMainMineFragment || mListFragment.get(mListFragment.size() - 1) instanceof MLWelfareFragment || mListFragment.get(mListFragment.size() - 1) instanceof MLDiyTabFragment || mListFragment.get(mListFragment.size() - 1) instanceof MLMainCommunicationFragment || mListFragment.get(mListFragment.size() - 1) instanceof MLMainActivityAndOpenServerFragment;
            if (!status) {
                rv_navLeft.setVisibility(View.GONE);
                rv_navRight.setVisibility(View.GONE);
            } else {
                if (BaseConstants.getPosition()) {
                    rv_navLeft.setVisibility(View.GONE);
                    rv_navRight.setVisibility(View.VISIBLE);
                } else {
                    rv_navLeft.setVisibility(View.VISIBLE);
                    rv_navRight.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one tab list shared by both landscape bars; the custom entry appears only when a
     * custom menu exists, giving five entries instead of four.
     */
    private void initNavLand() {
        List<NavBean> mList = new ArrayList<>();
        mList.add(new NavBean("我的", 0));
        if (diyMenuBean != null) {
            mList.add(new NavBean(diyMenuBean.getTitle(), 1));
        }
        mList.add(new NavBean("福利", 2));
        mList.add(new NavBean("社区", 3));
        mList.add(new NavBean("返利", 4));

        LinearLayoutManager linearManager = new LinearLayoutManager(activity);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_navLeft.setLayoutManager(linearManager);
        navAdapterLeft = new MLMainNavAdapter(activity, mList, true, new OnCallBackListener() {
            @Override
            public void callBack(Object obj) {
                // Either bar's callback updates both adapters, so the highlight matches whichever
                // side is shown after a toggle.
                index = (int) obj;
                navAdapterRight.updata(index);
                navAdapterLeft.updata(index);
                setTabSelection(index);
            }
        });
        rv_navLeft.setAdapter(navAdapterLeft);

        LinearLayoutManager linearManager2 = new LinearLayoutManager(activity);
        linearManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_navRight.setLayoutManager(linearManager2);
        navAdapterRight = new MLMainNavAdapter(activity, mList, true, new OnCallBackListener() {
            @Override
            public void callBack(Object obj) {
                index = (int) obj;
                navAdapterRight.updata(index);
                navAdapterLeft.updata(index);
                setTabSelection(index);
            }
        });
        rv_navRight.setAdapter(navAdapterRight);
    }

    /**
     * Portrait grid whose span count equals the entry count, 5 with a custom menu and 4 without,
     * so all tabs sit in one row.
     */
    private void initNav() {
        List<NavBean> mList = new ArrayList<>();
        mList.add(new NavBean("我的", 0));
        if (diyMenuBean != null) {
            mList.add(new NavBean(diyMenuBean.getTitle(), 1));
        }
        mList.add(new NavBean("福利", 2));
        mList.add(new NavBean("社区", 3));
        mList.add(new NavBean("返利", 4));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, diyMenuBean != null ? 5 : 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_nav.setLayoutManager(gridLayoutManager);
        navAdapter = new MLMainNavAdapter(activity, mList, false, new OnCallBackListener() {
            @Override
            public void callBack(Object obj) {
                index = (int) obj;
                navAdapter.updata(index);
                setTabSelection(index);
            }
        });
        rv_nav.setAdapter(navAdapter);
    }

    /**
     * 切换位置
     */
    private void togglePosition() {
        // Slide distance is the screen width minus 400 dp; if dip2px(400) gives 1200 px on a 2400
        // px wide screen, translate is 1200, positive to move right when position is true and
        // negative to move left otherwise.
        int translate = 0;
        if (BaseConstants.getPosition()) {
            translate = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(400, activity);
        } else {
            translate = -(DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(400, activity));
        }
        // Side bars are switched before the slide starts, so the bar for the new side is already
        // visible during the animation.
        switchNavUI();
        TranslateAnimation va = new TranslateAnimation(0, translate, 0, 0);
        va.setDuration(BaseConstants.animDuration);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(va);
        va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation is only visual; once it ends, clearAnimation drops it and
                // switchUI reapplies the layout for the new side through DealViewUtil.
                ll.clearAnimation();
                switchUI();
            }
        });
    }

    /**
     * Pushes f above the current page into container fl and records it as the new top; the stack
     * must not be empty. In landscape, switchNavUI has already hidden the side bars unless f is a
     * tab fragment type; in portrait the tab grid is hidden 100 ms later through hideRunnable.
     */
    public void addFragment(Fragment f) {
        hideFragments();
        transaction = getChildFragmentManager().beginTransaction()
                .hide(mListFragment.get(mListFragment.size() - 1))
                .add(ResourceUtil.getId(activity, "fl"), f);
        transaction.commit();
        mListFragment.add(f);
        switchNavUI();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        handler.postDelayed(hideRunnable,100);
    }

    /**
     * Pops the top page and shows the one below it, so the stack must hold at least two fragments;
     * with only one, get(size - 2) throws.
     */
    public void removeLastFragment() {
        hideFragments();
        transaction = getChildFragmentManager().beginTransaction()
                .hide(mListFragment.get(mListFragment.size() - 1))
                .show(mListFragment.get(mListFragment.size() - 2));
        transaction.commit();
        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        // Dropping the list entry makes the page below the top for switchNavUI and every later
        // call.
        mListFragment.remove(mListFragment.size() - 1);
        switchNavUI();
        // In portrait, the bottom nav comes back when the class name of the fragment now on top
        // contains one of DataUtil.getTabPageNames() entries.
        for (int i = 0; i < mListFragment.size(); i++) {
            for (int j = 0; j < DataUtil.getTabPageNames().size(); j++) {
                if (mListFragment.get(mListFragment.size() - 1).getClass().getName().contains(DataUtil.getTabPageNames().get(j))) {
                    if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        rv_nav.setVisibility(View.VISIBLE);
                    }
                    Log.e("MLMainActivityPopManager", "removeLastFragment: " + mListFragment.get(i).getClass().getName());
                    break;
                }
            }
        }
    }
    /**
     * Set to false by a hide; onPause and onResume use it to hide the dialog again when the
     * lifecycle brings it back.
     */
    boolean  isDialogVisible = true;
    @Override
    public void onPause() {
        super.onPause();
        if (!isDialogVisible) {
            hideDialog();
        }
    }
    /**
     * DialogFragment shows its dialog again in onStart, so a panel the user had hidden would
     * reappear when the activity resumes; this hides it again while isDialogVisible is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isDialogVisible) {
            hideDialog();
        }
    }
    /**
     * Brings the hidden dialog back with an opaque window; while the panel is up, GmtTool
     * monitoring stops and the floating balls are hidden. Does nothing if the dialog was never
     * created or is already showing.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            isDialogVisible = true;
            setupDialogWindow(true);
            dialog.show();
            if (maiySDKManager != null) {
                GmtTool.stopMonitor();
                maiySDKManager.hideFloatballs();
            }
        }
    }
    /**
     * Counterpart of showDialog: the window turns transparent before hiding, monitoring restarts,
     * the floating balls return and the window tagged MLChatTeamFragment is shown. Acts only while
     * the dialog is showing, so repeated calls do nothing.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            isDialogVisible = false;
            setupDialogWindow(false);
            dialog.hide();
            if (maiySDKManager != null) {
                GmtTool.startMonitor();
                maiySDKManager.showFloatballs();
            }
            EasyWindowManager.showWindowByTag("MLChatTeamFragment");
        }
    }
    /**
     * Same steps as hideDialog without the isShowing check, so it also runs on an already hidden
     * dialog, repeating the monitor restart and floating ball display.
     */
    public void hideDialogs() {
        if (dialog != null) {
            isDialogVisible = false;
            setupDialogWindow(false);
            dialog.hide();
            if (maiySDKManager != null) {
                GmtTool.startMonitor();
                maiySDKManager.showFloatballs();
            }
            EasyWindowManager.showWindowByTag("MLChatTeamFragment");
        }
    }


    /**
     * Alpha is set on the window attributes so the panel is fully transparent while hidden and
     * opaque while shown.
     */
    private void setupDialogWindow(boolean show) {
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (show) {
                // 显示时恢复完全不透明
                params.alpha = 1.0f;
            } else {
                // 隐藏时设置为完全透明，避免闪现
                params.alpha = 0.0f;
            }
            window.setAttributes(params);
        }
    }
    /**
     * Dismiss becomes a hide, so the fragment and its child fragments stay attached and showDialog
     * can bring the panel back.
     */
    @Override
    public void dismiss() {
      hideDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("MLMainActivityPopManager", "onStop: ");
    }

    @Override
    public void onDestroyView() {
        // Teardown happens when the view is destroyed, not when the panel is hidden.
        super.onDestroyView();
        Log.e("MLMainActivityPopManager", "onDestroyView: ");
         cleanup();
    }


    /**
     * 清理资源和释放内存
     */
    public void cleanup() {
        // 清理Fragment列表
        if (mListFragment != null && getChildFragmentManager() != null) {
            // Every added fragment is removed in one transaction; commitAllowingStateLoss lets
            // this run after state is saved, and the pending transactions are executed before the
            // list is cleared.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            // 移除所有添加的Fragment
            for (Fragment fragment : mListFragment) {
                if (fragment != null && fragment.isAdded()) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();

            // 确保事务立即执行
            getChildFragmentManager().executePendingTransactions();

            // 清理列表
            mListFragment.clear();
        }

        // 清理单个Fragment引用
        if (mineFragment != null && mineFragment.isAdded()) {
            // Detaches this page's view from its parent, if it still has one, before the reference
            // is dropped.
            View view = mineFragment.getView();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            mineFragment = null;
        }
        if (mlDiyTabFragment != null && mlDiyTabFragment.isAdded()) {
            View view = mlDiyTabFragment.getView();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            mlDiyTabFragment = null;
        }
        if (mlWelfareFragment != null && mlWelfareFragment.isAdded()) {
            View view = mlWelfareFragment.getView();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            mlWelfareFragment = null;
        }
        if (mlMainCommunicationFragment != null && mlMainCommunicationFragment.isAdded()) {
            View view = mlMainCommunicationFragment.getView();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            mlMainCommunicationFragment = null;
        }
        if (activityFragment != null && activityFragment.isAdded()) {
            View view = activityFragment.getView();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            activityFragment = null;
        }

        // 清理Handler
        handler.removeCallbacks(hideRunnable);
        // 注销屏幕旋转监听
        ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        // View and adapter references are cleared and mListFragment becomes null, so no method
        // that reads the stack may run after cleanup.
        rl=null;
        ll=null;
        img_switch=null;
        img_emptyGuide=null;
        rv_navLeft=null;
        rv_navRight=null;
        rv_nav=null;
        if (navAdapterLeft != null) {
            navAdapterLeft=null;
        }
        if (navAdapterRight != null) {
            navAdapterRight=null;
        }
        if (navAdapter != null) {
            navAdapter=null;
        }
        mListFragment=null;
        transaction=null;
        // Cancels the dialog outright, unlike dismiss, which here only hides it.
        dialog.cancel();
       System.gc();

    }

}
