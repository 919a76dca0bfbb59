/*
 * Shows a team chat for the signed-in member inside the SDK drawer. initTeam asks DataRequestUtil
 * for member info and then either shows a join prompt or goes on to joinchat, which loads the
 * cluster info and opens the web chat page in wv_view; joining through the presenter returns to
 * the same joinchat path via joinTeamsSuccess. While the page is shown, a global layout listener
 * on the activity's decor view resizes the tv_jianpan spacer to follow the soft keyboard. A popup
 * anchored at tv_setup opens bulletin and setting fragments, or a floating EasyWindow tagged
 * "MLChatTeamFragment" that is first filled from getClusterMsg and then fed by messages the page
 * sends through the JsToJava bridge. Fields such as teamBulletinInfo, gson, rlv_messagr and
 * mlChatMessageAdapter are shared by these paths and only hold values once the earlier steps have
 * run.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.bean.MlChatWebViewMessage;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.adapter.MLChatMessageAdapter;
import com.raldeto.maiysdk.ui.contract.MLChatTeamContract;
import com.raldeto.maiysdk.ui.dialog.MlChatInputPopup;
import com.raldeto.maiysdk.ui.imui.TeamBulletinDetailsFragment;
import com.raldeto.maiysdk.ui.imui.TeamBulletinFragment;
import com.raldeto.maiysdk.ui.imui.TeamSettingFragment;
import com.raldeto.maiysdk.ui.imui.TeamUserListFragment;
import com.raldeto.maiysdk.ui.presenter.MLChatTeamPresenter;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.CustomWebView;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;
import com.raldeto.maiysdk.util.window.OnWindowLifecycleCallback;
import com.raldeto.maiysdk.util.window.OnWindowViewClickListener;
import com.raldeto.maiysdk.util.window.draggable.ChatMessageDraggable;
import com.raldeto.maiysdk.util.window.draggable.ResizeDraggable;
import com.raldeto.maiysdk.util.xpopup.XPopup;
import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;
import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements the contract's view so the presenter reports the result of joinTeams through
 * joinTeamsSuccess or joinTeamsFail; mPresenter and mContext are used throughout without being
 * declared here, so they come from BasesNoFragment.
 */
public class MLChatTeamFragment extends BasesNoFragment<MLChatTeamPresenter> implements MLChatTeamContract.View {
    private View rootView;
    Bundle bundle;
    private LinearLayout ll_no_chat;
    private RelativeLayout rl_yes_chat;
    private TextView tv_joinTeam;
    private CustomWebView wv_view;
    /**
     * Becomes true once the user taps the announcement banner; onPageFinished reads it so the
     * banner stays hidden for this fragment's lifetime after that tap.
     */
    boolean istopview = false;
    /**
     * Set when the input popup first reports a keyboard height above zero, so a later near-zero
     * height can be told apart from the popup's first report, when the keyboard is not yet open.
     */
    boolean isPopshow = false;
    private ProgressBar parentPanel;
    /**
     * One request code serves the file chooser started in openFileChooseProcess and is matched
     * again in onActivityResult and onRequestPermissionsResult.
     */
    private final static int CHOOSE_REQUEST_CODE = 0x9001;
    private ValueCallback<Uri> uploadFile;
    /**
     * Holds the page's file chooser callback between openFileChooseProcess and onActivityResult;
     * each path that answers it sets it back to null so the callback gets at most one answer.
     */
    private ValueCallback<Uri[]> uploadFiles;
    String Yx_account;
    String Yx_token;
    String tid;
    /**
     * Server id of the last message forwarded to the floating window. It starts empty, so the
     * first message with a non-empty id always passes the duplicate check in getChatItemMessage.
     */
    String idService = "";
    String imUrl;
    Gson gson;
    TextView tv_top;
    ImageView tv_setup;
    TeamBulletinInfo teamBulletinInfo;
    ChatMessageDraggable chatMessageDraggable;
    /**
     * The ImageView belongs to the host and is only used here as the anchor for the popup in
     * showTypeDialog.
     */
    public MLChatTeamFragment(ImageView tv_setup){
        this.tv_setup = tv_setup;
    }


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through ResourceUtil, and the same is done for every
        // view id in this class.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_chatteam"), container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
    }

    private void initViews() {
        tv_joinTeam = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_jointeam"));
        ll_no_chat = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_no_chat"));
        rl_yes_chat = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_yes_chat"));
        // Stores the screen height in a static on Constants each time the views are set up.
        Constants.ScreenHeights = DisplayUtil.getScreenHeights(getActivity());
        SetThemeColorUtil.setCircle(mContext, tv_joinTeam);
        initTeam();
        tv_joinTeam.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                load();
            }
        });
    }


    /**
     * Asynchronous: the UI only changes when the callback runs, and a null MemberInfo leaves both
     * layouts as they were. The IM URL, account, token and tid are cached here because joinchat
     * builds the chat URL from them later.
     */
    private void initTeam() {
        DataRequestUtil.getInstance(getActivity()).getMemberInfo(new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo info) {
                if (info != null) {
                    imUrl = info.getImUrl();
                    Yx_account = info.getYx_account();
                    Yx_token = info.getYx_token();
                    tid = info.getTid();
                    // Members of a cluster get the chat layout at once and the "Ingroupchat" event
                    // is posted so other listeners can react before the page has loaded.
                    if (info.isIs_join_cluster()) {
                        EventBus.getDefault().post("Ingroupchat");
                        ll_no_chat.setVisibility(View.GONE);
                        rl_yes_chat.setVisibility(View.VISIBLE);
                        // With a known tid the join request is skipped and the chat is opened
                        // directly; without one, load asks the presenter to join first.
                        if (!StringUtil.isEmpty(info.getTid())) {
                            joinchat(info.getTid());
                        } else {
                            load();
                        }
                    } else {
                        EventBus.getDefault().post("Notingroupchat");
                        rl_yes_chat.setVisibility(View.GONE);
                        ll_no_chat.setVisibility(View.VISIBLE);
                        // For non-members, any floating chat window left from an earlier session
                        // is removed by its tag, and the keyboard is hidden on the SDK activity's
                        // window.
                        EasyWindowManager.recycleWindowByTag("MLChatTeamFragment");
                        KeyboardUtils.hideSoftInput(MaiySDKManager.getInstance().getActivity().getWindow());
                    }
                }
            }
        });
    }

    /**
     * Switches to the chat layout before the request so the screen does not wait on the network;
     * the presenter answers through joinTeamsSuccess or joinTeamsFail.
     */
    private void load() {
        ll_no_chat.setVisibility(View.GONE);
        rl_yes_chat.setVisibility(View.VISIBLE);
        mPresenter.joinTeams();
    }


    /**
     * EventBus calls this on the main thread for every String event posted while the fragment is
     * registered, so each branch compares against one exact literal.
     */
    public void onEventMainThread(String event) {
        // initTeam only starts an asynchronous request, so recyclings clears the bulletin data
        // straight away, before the new member info arrives.
        if (event.equals("退出群聊")) {
            initTeam();
            recyclings();
        }
        // Opens the member list for the current team, which requires teamBulletinInfo to have been
        // loaded by joinchat already.
        if ("艾特你了".equals(event)) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamUserListFragment(teamBulletinInfo.getTid(), false, true));
        }
    }

    /**
     * Posts the same "Ingroupchat" event that initTeam posts for existing members, then opens the
     * chat for the tid the server returned.
     */
    @Override
    public void joinTeamsSuccess(JoinTeamInfo info) {
        EventBus.getDefault().post("Ingroupchat");
        joinchat(info.getTid());
    }

    /**
     * Static, so the one-second throttle in joinchat is shared by every instance of this fragment
     * and survives recreation.
     */
    public static long lastClickTime;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Calls that arrive within MIN_CLICK_DELAY_TIME of the last accepted call are dropped: with an
     * accepted call at 5000 ms, a call at 5600 ms (600 ms later) is ignored, and one at 6100 ms
     * passes and becomes the new reference time.
     */
    private void joinchat(String tid) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            DataRequestUtil.getInstance(mContext).getClusterInfo(tid, new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    // The result is cast without a type check; a null result ends the flow here
                    // and no chat view is built.
                    teamBulletinInfo = (TeamBulletinInfo) object;
                    if (teamBulletinInfo != null) {
                        if (!StringUtil.isEmpty(teamBulletinInfo.getPack_serialcode())) {
                            // A non-empty pack serial code makes the group gift dialog appear
                            // before the chat page loads.
                            DialogUtil.lmGroupGiftPop(teamBulletinInfo.getPack_serialcode(), mContext);
                        }
                        // Only account, token and user name go through Uri.encode; imUrl and tid
                        // are inserted as they are. With imUrl "X", tid "42" and account "a b",
                        // the URL starts "X/#/?tid=42&account=a%20b".
                        String chatUrl = imUrl + "/#/?tid=" + tid + "&account=" + Uri.encode(Yx_account) + "&token=" + Uri.encode(Yx_token) + "&username=" + Uri.encode(DataUtil.getUserName(mContext));
                        initChatView(chatUrl);
                    }
                }
            });
        }
    }

    /**
     * Draft text of the floating input: the second callback of MlChatInputPopup stores it, and the
     * next popup is created with it, so unsent text carries over between popups.
     */
    String edtContent;

    /**
     * The keyboard listener is registered on the activity's decor view, which outlives this
     * fragment, so it is removed here before the view references are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        recycling();
    }

    /**
     * Drops the view and callback references after destroy so the detached views are no longer
     * referenced from this fragment.
     */
    private void recycling() {
        rootView = null;
        bundle = null;
        tv_joinTeam = null;
        teamBulletinInfo = null;
        wv_view = null;
        tv_top = null;
        tv_jianpan = null;
        uploadFile = null;
        uploadFiles = null;
        parentPanel = null;
    }


    /**
     * Clears only bulletin data and keeps the views, because the same fragment goes on showing the
     * join prompt or the rejoined chat.
     */
    private void recyclings() {
        bundle = null;
        teamBulletinInfo = null;
    }

    /**
     * Empty spacer whose height the keyboard listener sets so the web content is pushed above the
     * soft keyboard.
     */
    TextView tv_jianpan;
    EditText et_window_input;
    /**
     * Another floating window that the close button recycles together with the chat window
     * whenever it is not null.
     */
    EasyWindow easyWindowc;
    MlChatInputPopup mlChatInputPopup;
    /**
     * Kept in a field so that exactly this instance can be removed later in initChatView and
     * onDestroy.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Called on every successful joinchat, so everything here must tolerate running again on the
     * same views.
     */
    private void initChatView(String chatUrl) {
        tv_jianpan = rootView.findViewById(ResourceUtil.getId(mContext, "tv_jianpan"));
        wv_view = rootView.findViewById(ResourceUtil.getId(mContext, "wv_view"));
        tv_top = rootView.findViewById(ResourceUtil.getId(mContext, "tv_top"));
        parentPanel = rootView.findViewById(ResourceUtil.getId(mContext, "parentPanel"));
        parentPanel.setIndeterminateDrawable(SetThemeColorUtil.getLoadingDrawable(mContext));
        // The banner only ever shows the first announcement, and only while it is unread; an empty
        // list leaves the banner as it was.
        if (teamBulletinInfo != null) {
            if (teamBulletinInfo.getAnnouncement().getList().size() > 0) {
                if (!teamBulletinInfo.getAnnouncement().getList().get(0).isIs_read()) {
                    tv_top.setVisibility(View.VISIBLE);
                    tv_top.setText(teamBulletinInfo.getAnnouncement().getList().get(0).getTitle());
                }
            }
        }
        // Tapping the banner opens the first announcement's details when one exists and hides the
        // banner in both cases; istopview keeps onPageFinished from showing it again.
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamBulletinInfo != null) {
                    if (teamBulletinInfo.getAnnouncement().getList().size() > 0) {
                        MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamBulletinDetailsFragment(teamBulletinInfo.getAnnouncement().getList().get(0), false));
                    }
                }
                istopview = true;
                tv_top.setVisibility(View.GONE);
            }
        });
        // Settings and the JavaScript bridge are applied before loadUrl, so the first page load
        // already has JavaScript and the "raldeto" interface.
        handleSetting();
        initWebView();
        wv_view.loadUrl(chatUrl);
        // Every link the page navigates to is loaded into this same WebView and reported as
        // handled, so nothing is passed to another app.
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        View decorView = getActivity().getWindow().getDecorView();
        // Removing the earlier instance first keeps one keyboard listener on the decor view when
        // initChatView runs again after a rejoin.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass so the callback does not allocate a new Rect each time.
            private final Rect rect = new Rect();
            private int lastKeyboardHeight = 0;
            // ✅ 定义最小键盘高度阈值（dp）
            private final int MIN_KEYBOARD_DP = 150;
            @Override
            public void onGlobalLayout() {
                // Layout passes can still arrive after the fragment has left its activity, and
                // getResources below needs an attached fragment.
                if (getActivity() == null || decorView == null) return;

                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getRootView().getHeight();
                // The keyboard height is what the visible frame leaves out at the bottom: a root
                // height of 2400 px with a visible bottom of 1500 px gives 900 px.
                int keyboardHeight = screenHeight - rect.bottom;
                // ✅ 避免重复回调（小于30像素的变化不处理）
                if (Math.abs(keyboardHeight - lastKeyboardHeight) < 30) return;

                // ✅ 转换为像素阈值
                int minKeyboardPx = (int) (getResources().getDisplayMetrics().density * MIN_KEYBOARD_DP);
                // Heights under 150 dp count as system bars rather than a keyboard; at density 3
                // the limit is 450 px, so 900 px counts as a keyboard and a 130 px navigation bar
                // does not.
                boolean isKeyboardVisible = keyboardHeight > minKeyboardPx;

                ViewGroup.LayoutParams params = tv_jianpan.getLayoutParams();

                if (isKeyboardVisible) {
                    // In landscape the spacer takes the full measured height; in portrait the
                    // navigation bar and 50 dp are subtracted, so 900 − 130 − 150 (50 dp at
                    // density 3) gives 620 px.
                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    int targetHeights = 0;
                    if (isLandscape) {
                        targetHeights = keyboardHeight;
                    } else {
                        int targetHeight = keyboardHeight - getNavigationBarHeight(MaiySDKManager.getInstance().getActivity()) - DisplayUtil.dpToPx(mContext, 50);
                        Log.e("MLChatTeamFragment", "keyboardHeight: " + keyboardHeight);
                        Log.e("MLChatTeamFragment", "targetHeight: " + targetHeight);
                        Log.e("MLChatTeamFragment", "targetHeights: " + targetHeights);
                        // A negative result leaves targetHeights at 0, so the spacer collapses
                        // instead of getting an invalid height.
                        if (targetHeight >= 0) {
                            targetHeights = targetHeight;
                        }
                    }
                    params.height = targetHeights;
                } else {
                    // When the keyboard closes the spacer is set back to zero height, which
                    // returns the chat to its full size.
                    if (params.height != 0) {
                        params.height = 0;
                    }
                }

                // The params object is the spacer's own, but setting it back plus requestLayout
                // makes the new height take effect on this pass.
                tv_jianpan.setLayoutParams(params);
                tv_jianpan.requestLayout();

                // Updated only after a change of at least 30 px passes the early return, so small
                // jitter never moves the reference height.
                lastKeyboardHeight = keyboardHeight;
            }
        });

    }


    /**
     * Reads the bottom inset of the navigation bars from the decor view's root insets; it returns
     * 0 without an activity or window, or before the view has insets.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) return 0;

        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        if (insets != null) {
            return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        }
        return 0;
    }


    /**
     * The chat page is a web app, so JavaScript, DOM storage and a database are turned on, while
     * file access and file-URL cross access are turned off.
     */
    private void handleSetting() {
        WebSettings mWebSettings = wv_view.getSettings();
        //可以保存表单数据
        mWebSettings.setSaveFormData(true);
        //启用或禁用缩放
        mWebSettings.setSupportZoom(true);
        //设置内置缩放控件
        mWebSettings.setBuiltInZoomControls(true);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        //设置是否阻止网络图像
        mWebSettings.setBlockNetworkImage(false);
        //是否允许视频自动播放
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);


        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setSavePassword(true);

        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Lets the page load HTTP resources from an HTTPS page.
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


        // The page reaches the JsToJava methods as window.raldeto; only methods annotated with
        // @JavascriptInterface are exposed.
        wv_view.addJavascriptInterface(new JsToJava(), "raldeto");
    }

    /**
     * Sets the view's rendering, scrolling and clients; initChatView calls it before loading the
     * chat URL.
     */
    public void initWebView() {
        wv_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv_view.setLongClickable(true);
        // Returning false leaves the long press to the WebView's default handling, such as text
        // selection.
        wv_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        wv_view.setScrollbarFadingEnabled(true);
        wv_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_view.setDrawingCacheEnabled(true);
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of loading the page.
                handler.cancel();
            }
        });


        wv_view.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (parentPanel != null) {
                        // The spinner is hidden from 95 percent on, so it does not stay up while
                        // the last resources finish loading.
                        if (newProgress >= 95) {
                            parentPanel.setVisibility(View.GONE);
                        } else {
                            parentPanel.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("MLChatTeamFragment", "");
                }
            }

            // Returning true means the app now owns filePathCallback and must answer it, which
            // openFileChooseProcess and onActivityResult do.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooseProcess(filePathCallback);
                return true;
            }
        });

        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Shows the announcement banner after each page load unless the user has already
                // dismissed it.
                super.onPageFinished(view, url);
                if (!istopview) {
                    tv_top.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Keeps the callback for onActivityResult and asks for any openable content restricted to
     * images and videos. When no app can handle the intent, the callback gets null at once so the
     * page can open a chooser again.
     */
    private void openFileChooseProcess(ValueCallback<Uri[]> filePathCallback) {
        uploadFiles = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        try {
            startActivityForResult(intent, CHOOSE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CHOOSE_REQUEST_CODE) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
    }


    /**
     * Only data.getData() is read, so one URI is delivered, wrapped in a one-element array;
     * RESULT_OK with null data delivers an array holding null, and cancelling delivers null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CHOOSE_REQUEST_CODE) {
                if (null != uploadFile) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (null != uploadFiles) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }


    @Override
    public void joinTeamsFail() {

    }

    /**
     * Returns early until joinchat has loaded teamBulletinInfo, because all three entries need its
     * tid.
     */
    public void showTypeDialog() {
        if (teamBulletinInfo == null) {
            return;
        }
        View views = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_chat_other"), null);

        TextView tv_gonggao = views.findViewById(ResourceUtil.getId(mContext, "tv_gonggao"));
        TextView tv_shezhi = views.findViewById(ResourceUtil.getId(mContext, "tv_shezhi"));
        TextView tv_xiaochuang = views.findViewById(ResourceUtil.getId(mContext, "tv_xiaochuang"));

        PopupWindow popupWindows = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the popup dismiss it, and the
        // dismiss listener sets the window alpha back to 1.
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);//外部可操作
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        tv_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamBulletinFragment teamBulletinFragment = new TeamBulletinFragment(teamBulletinInfo.getTid(), false);
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(teamBulletinFragment);
                popupWindows.dismiss();
            }
        });
        tv_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamSettingFragment(teamBulletinInfo.getTid()));
                popupWindows.dismiss();
            }
        });
        tv_xiaochuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getxiaochuang();
                popupWindows.dismiss();
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        // Drops down from tv_setup shifted 120 px left and 20 px down.
        popupWindows.showAsDropDown(tv_setup, -120, 20);
    }

    /**
     * When the floating window already exists, this only collapses the drawer; otherwise it loads
     * the cluster's messages and builds the window in the callback.
     */
    private void getxiaochuang() {
        EasyWindow<?> resizeWindow = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
        if (resizeWindow != null) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.putAway(0, "");
            return;
        }
        DataRequestUtil.getInstance(mContext).getClusterMsg(teamBulletinInfo.getTid(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                MlChatMessage mlChatMessage = (MlChatMessage) object;
                // The Gson instance is created here and used by getChatItemMessage, which ignores
                // messages until this window exists, so gson is set before the bridge parses
                // anything.
                gson = new Gson();
                // The field instance is the one xianshi puts back after resizing; the window
                // itself starts with a separate new ChatMessageDraggable.
                chatMessageDraggable = new ChatMessageDraggable();
                // The resize draggable hands back the window through this callback, which returns
                // it to compact mode through xianshi.
                ResizeDraggable resizeDraggable = new ResizeDraggable(new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object object) {
                        EasyWindow<?> window = (EasyWindow<?>) object;
                        xianshi(window, window.findViewById(ResourceUtil.getId(getActivity(), "iv_draggable")));
                    }
                });
                // The tag set here is the key that initTeam, getxiaochuang, setGiftDialog and the
                // bridge use to find or remove this window.
                EasyWindow.with(getActivity())
                        .setContentView(ResourceUtil.getLayoutId(getActivity(), "ml_window_chat"))
                        .setWindowAnim(ResourceUtil.getStyleId(getActivity(), "MlGiftDialogAnimStyle"))
                        .setWindowTag("MLChatTeamFragment").setWindowLocation(Gravity.TOP | Gravity.START, 0, 150)
                        .setWindowDraggableRule(new ChatMessageDraggable())
                        .setOnClickListenerByView(ResourceUtil.getId(getActivity(), "iv_close"), new OnWindowViewClickListener<ImageView>() {
                            @Override
                            public void onClick(EasyWindow<?> iEasyWindow, ImageView view) {
                                // The close button recycles the extra window easyWindowc, when
                                // set, before recycling the chat window itself.
                                if (easyWindowc != null) {
                                    easyWindowc.recycle();
                                }
                                iEasyWindow.recycle();
                            }
                        })
                        .setOnClickListenerByView(ResourceUtil.getId(getActivity(), "tv_input"), new OnWindowViewClickListener<TextView>() {
                            @Override
                            public void onClick(EasyWindow<?> iEasyWindow, TextView view) {
                                // Each tap creates a new popup that is destroyed on dismiss, opens
                                // the keyboard and starts with the last draft from edtContent.
                                mlChatInputPopup = (MlChatInputPopup) new XPopup.Builder(getActivity())
                                        .isDestroyOnDismiss(true)
                                        .moveUpToKeyboard(true)
                                        .hasStatusBar(true)
                                        .hasShadowBg(false)
                                        .autoOpenSoftInput(true)
                                        .hasNavigationBar(true)
                                        .autoFocusEditText(true)
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow(BasePopupView popupView) {

                                            }

                                            @Override
                                            public void onDismiss(BasePopupView popupView) {

                                            }

                                            @Override
                                            public void onClickOutside(BasePopupView popupView) {

                                            }

                                            @Override
                                            public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
                                                // For the heights 0, 800, 0 the first 0 is ignored
                                                // because isPopshow is still false, 800 sets it, and
                                                // the final 0 (under 10) dismisses the popup, so
                                                // closing the keyboard closes the input.
                                                if (height > 0) {
                                                    isPopshow = true;
                                                }
                                                if (isPopshow) {
                                                    if (popupView.isShow()) {
                                                        if (height < 10) {
                                                            popupView.dismiss();
                                                            isPopshow = false;
                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                                            }

                                            @Override
                                            public void beforeShow(BasePopupView popupView) {

                                            }

                                            @Override
                                            public void beforeDismiss(BasePopupView popupView) {

                                            }

                                            @Override
                                            public boolean onBackPressed(BasePopupView popupView) {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated(BasePopupView popupView) {

                                            }

                                        })
                                        .asCustom(new MlChatInputPopup(getActivity(), teamBulletinInfo.getTid(), edtContent, new ObjectCallBack() {
                                            @Override
                                            public void getCallBack(Object object) {
                                            }
                                        }, new ObjectCallBack() {
                                            @Override
                                            public void getCallBack(Object object) {
                                                // Saves the draft text the popup reports so the next
                                                // popup can show it again.
                                                edtContent = (String) object;
                                            }
                                        }));
                                mlChatInputPopup.show();
                            }
                        })
                        .setOnClickListenerByView(ResourceUtil.getId(getActivity(), "iv_draggable"), new OnWindowViewClickListener<ImageView>() {
                            @Override
                            public void onClick(EasyWindow<?> iEasyWindow, ImageView view) {
                                // Toggles between modes: visible drag handles mean the window is
                                // in resize mode and goes back to compact, otherwise the window
                                // enters resize mode.
                                if (iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).getVisibility() == View.VISIBLE) {
                                    xianshi(iEasyWindow, view);
                                } else {
                                    LinearLayout ll_touch_true = iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "ll_touch_true"));
                                    FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) ll_touch_true.getLayoutParams();
                                    // In resize mode the touch layer is widened to the full window
                                    // width, and xianshi sets it back to 0.
                                    lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    ll_touch_true.setLayoutParams(lps);
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_bottom")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right_j")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left_j")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));

                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).setVisibility(View.VISIBLE);
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_bottom")).setVisibility(View.VISIBLE);
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right_j")).setVisibility(View.VISIBLE);
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left_j")).setVisibility(View.VISIBLE);
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips")).setVisibility(View.VISIBLE);
                                    SetThemeColorUtil.setCircle(mContext, iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips")));

                                    // The resize draggable is started on this window, takes
                                    // touches on the left and right handles and becomes the
                                    // window's drag rule until xianshi restores
                                    // chatMessageDraggable.
                                    resizeDraggable.start(iEasyWindow);
                                    SetThemeColorUtil.setChatIcon(mContext, view);
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right")).setOnTouchListener(resizeDraggable);
                                    iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left")).setOnTouchListener(resizeDraggable);
                                    iEasyWindow.setWindowDraggableRule(resizeDraggable);
                                }
                            }
                        }).show();
                // Runs after show so setGiftDialog can find the window by its tag; true makes it
                // create the list and adapter.
                setGiftDialog(mlChatMessage, true);
            }
        });
    }

    RecyclerView rlv_messagr;
    MLChatMessageAdapter mlChatMessageAdapter;

    /**
     * With isAll true it creates the list and adapter; with false it only appends, which requires
     * an earlier call with true. The drawer is collapsed in every case, even when no window is
     * found.
     */
    private void setGiftDialog(MlChatMessage mlChatMessage, boolean isAll) {
        EasyWindow<?> chatWindow = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
        if (chatWindow != null) {
            if (isAll) {
                rlv_messagr = chatWindow.findViewById(ResourceUtil.getId(getActivity(), "rlv_messagr"));
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rlv_messagr.setLayoutManager(layoutManager);
                mlChatMessageAdapter = new MLChatMessageAdapter(getActivity(), new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                    }
                });
                rlv_messagr.setAdapter(mlChatMessageAdapter);
            }
            mlChatMessageAdapter.addData(mlChatMessage.getList());
            // Posted so the scroll runs after the new items are laid out; an empty list gives
            // position -1 and no scroll.
            rlv_messagr.post(new Runnable() {
                @Override
                public void run() {
                    int position = mlChatMessageAdapter.getItemCount() - 1;
                    if (position >= 0) {
                        rlv_messagr.scrollToPosition(position);
                    }
                }
            });
            // Text sizes scale with window width against 220 dp: a window twice that wide gives a
            // factor of 2, so a content size of 30 px becomes 60 px for the list, the input and
            // the tips.
            chatWindow.setOnWindowLifecycleCallback(new OnWindowLifecycleCallback() {
                @Override
                public void onWindowUpdate(EasyWindow<?> easyWindow) {
                    int windowWidth = easyWindow.getWindowViewWidth();
                    float scaleFactor = (float) windowWidth / DisplayUtil.dp2px(mContext, 220f);
                    float scaledNameSize = mlChatMessageAdapter.NameTextsize() * scaleFactor;
                    float scaledContentSize = mlChatMessageAdapter.contentNewSize() * scaleFactor;
                    mlChatMessageAdapter.update(scaledNameSize, scaledContentSize);
                    TextView tv_input = easyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_input"));
                    TextView tv_tips = easyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips"));
                    // The input and tips text keep their size unless the scaled content size is
                    // positive.
                    if (scaledContentSize > 0) {
                        tv_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledContentSize);
                        tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledContentSize);
                    }
                }

                @Override
                public void onWindowShow(EasyWindow<?> easyWindow) {
                    int windowWidth = easyWindow.getWindowViewWidth();
                    float scaleFactor = (float) windowWidth / DisplayUtil.dp2px(mContext, 220f);
                    float scaledNameSize = mlChatMessageAdapter.NameTextsize() * scaleFactor;
                    float scaledContentSize = mlChatMessageAdapter.contentNewSize() * scaleFactor;
                    mlChatMessageAdapter.update(scaledNameSize, scaledContentSize);
                    TextView tv_input = easyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_input"));
                    TextView tv_tips = easyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips"));
                    if (scaledContentSize > 0) {
                        tv_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledContentSize);
                        tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledContentSize);
                    }
                }
            });
        }
        // Collapses the drawer so the floating window remains as the visible chat.
        MaiySDKManager.getInstance(getActivity()).drawerPopupView.putAway(0, "");
    }


    /**
     * Returns the window to compact mode: hides the resize handles and tips, restores the icon,
     * scrolls to the last message, shrinks the touch layer to zero width and puts
     * chatMessageDraggable back as the drag rule.
     */
    private void xianshi(EasyWindow<?> iEasyWindow, ImageView view) {
        iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right_j")).setVisibility(View.GONE);
        iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left_j")).setVisibility(View.GONE);
        iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).setVisibility(View.GONE);
        iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_bottom")).setVisibility(View.GONE);
        iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips")).setVisibility(View.GONE);
        view.setImageResource(ResourceUtil.getMipapId(getActivity(), "ml_chat_draggable_w"));
        // Uses rlv_messagr, so it assumes setGiftDialog has already run with isAll true.
        rlv_messagr.post(new Runnable() {
            @Override
            public void run() {
                if (mlChatMessageAdapter != null) {
                    int position = mlChatMessageAdapter.getItemCount() - 1;
                    if (position >= 0) {
                        rlv_messagr.scrollToPosition(position);
                    }
                }
            }
        });
        LinearLayout ll_touch_true = iEasyWindow.findViewById(ResourceUtil.getId(getActivity(), "ll_touch_true"));
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) ll_touch_true.getLayoutParams();
        lps.width = 0;
        ll_touch_true.setLayoutParams(lps);
        iEasyWindow.setWindowDraggableRule(chatMessageDraggable);
    }

    /**
     * The WebView calls these methods on its own background thread, not on the main thread.
     */
    public class JsToJava {
        @JavascriptInterface
        public void trade(String tradeId) {
            HashMap<String, Object> pMap = new HashMap<String, Object>();
            pMap.put("tradeId", tradeId);
            JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", pMap);
        }

        @JavascriptInterface
        public void getChatItemMessage(String messageJson) {
            if (EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment") != null) {
                MlChatWebViewMessage mlChatWebViewMessage = gson.fromJson(messageJson, MlChatWebViewMessage.class);
                if (!idService.equals(mlChatWebViewMessage.getIdServer())) {
                    MlChatMessage.ListBean mlChatMessage = new MlChatMessage.ListBean();
                    mlChatMessage.setBody(mlChatWebViewMessage.getText());
                    mlChatMessage.setIcon(StringUtil.isEmpty(mlChatWebViewMessage.getExt()) ? "" : mlChatWebViewMessage.getExt());
                    mlChatMessage.setFrom_nick(mlChatWebViewMessage.getFromNick());
                    idService = StringUtil.isEmpty(mlChatWebViewMessage.getIdServer()) ? "" : mlChatWebViewMessage.getIdServer();
                    // The adapter and list belong to the main thread, so the update is moved there
                    // from the bridge thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mlChatMessageAdapter.update(mlChatMessage);
                            // Posted so the smooth scroll targets the new last item after the list
                            // has laid it out.
                            rlv_messagr.post(new Runnable() {
                                @Override
                                public void run() {
                                    int position = mlChatMessageAdapter.getItemCount() - 1;
                                    if (position >= 0) {
                                        rlv_messagr.smoothScrollToPosition(position);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void activity(String activityId) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, "4", activityId));
        }

        @JavascriptInterface
        public void strategy(String strategyId) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, "0", strategyId));
        }

        @JavascriptInterface
        public void boxStrategy(String titleType, String id, String communityId, String circlesType) {
            HashMap<String, Object> pMap = new HashMap<String, Object>();
            pMap.put("titleType", titleType);
            pMap.put("id", id);
            pMap.put("communityId", communityId);
            pMap.put("circles_type", circlesType);
            JumpGameBoxUtil.jumpGameBox(mContext, "comment_details", "com.gznb.game.ui.manager.activity.CommunityDetails", pMap);
        }
    }

}
