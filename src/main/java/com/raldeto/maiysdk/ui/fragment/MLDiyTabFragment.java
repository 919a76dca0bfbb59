/*
 * Hosts a configurable menu tab as a WebView inside the SDK drawer. initView reads the stored menu
 * entry, appends the user name, token, channel and game id as query parameters, and loads the page
 * with device and session headers. Page scripts reach the app through a JsToJava object registered
 * under the name raldeto. That object shows toasts, opens external links or apps, and routes named
 * jump requests to game box screens through JumpGameBoxUtil. Links on the configured site stay in
 * the WebView while others go to an outside viewer. The back icon follows the WebView history, and
 * on destroy cookies and cache are cleared before the WebView is destroyed.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.InstallGameBoxUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MLDiyTabFragment extends BasesNoFragment {
    private View rootViews;

    private WebView webView;
    private TextView tv_titles;
    private ProgressBar progressBar;
    private String titles;
    private String url;
    String homeUrl = "";
    private GetGameInfo.DiyMenuBean diyMenuBean;
    private ImageView img_back;
    MaiySDKManager maiySDKManager;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and is reused if the fragment's view is created
        // again, so initView always searches the same view tree.
        if (rootViews == null) {
            rootViews = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_diytab_web"), container, false);
        }
        return rootViews;
    }

    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(mContext);
        webView = rootViews.findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = rootViews.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        progressBar = rootViews.findViewById(ResourceUtil.getId(mContext, "progress_bar"));
        img_back = rootViews.findViewById(ResourceUtil.getId(mContext, "img_back"));

        // initWebView must run before loadUrl, so that the settings, the JS bridge and both
        // clients are in place for the first page.
        initWebView();
        progressBar.setMax(100);//设置进度条最大值
        // url and titles come from the stored menu entry. url is also used later as the reference
        // origin in shouldOverrideUrlLoading.
        diyMenuBean = DataUtil.getDiyMenu(mContext);
        url = diyMenuBean.getUrl();
        titles = diyMenuBean.getDesc();
        tv_titles.setText(titles + "");

        if (url.indexOf("?") == -1) {
            homeUrl = url + "?username=" + Uri.encode(DataUtil.getUserName(mContext)) + "&token="
                    + Uri.encode(DataUtil.getToken(mContext))
                    + "&device_type=1&agent=" + Util.getChannel(mContext) + "&gameid=" + DeviceUtil.getGameId(mContext);
        } else {
            homeUrl = url + "&username=" + Uri.encode(DataUtil.getUserName(mContext)) + "&token="
                    + Uri.encode(DataUtil.getToken(mContext))
                    + "&device_type=1&agent=" + Util.getChannel(mContext) + "&gameid=" + DeviceUtil.getGameId(mContext);
        }
        // The headers from getHeader go only with this first load. Later same-site loads made in
        // shouldOverrideUrlLoading carry the query-free link and no extra headers.
        webView.loadUrl(homeUrl, getHeader());
        // 更新返回按钮可见性
        updateBackButtonVisibility();
    }

    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        // The default user agent is replaced entirely, so pages see only the brand and model
        // joined by double dashes.
        settings.setUserAgentString("Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel());
        // A fully transparent background lets the host layout show through until the page paints.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // LOAD_NO_CACHE sends every load to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置布局算法，可选值：NARROW_COLUMNS，NORMAL，SINGLE_COLUMN。
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //其设置WebView推荐使用的窗口。使用html的viewport标签或者使用wide viewport模式。
        // 设置此属性，可任意比例缩放。大视图模式
        settings.setUseWideViewPort(true);
        //其设置WebView是否使用预览模式加载界面。文本缩放
        settings.setLoadWithOverviewMode(true);
        //其设置默认的字体大小。
        settings.setDefaultFontSize(15);
        //其设置是否自动加载图片。
        settings.setLoadsImagesAutomatically(true);
        //其设置是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用，默认是false，不使用内置变焦机制。
        settings.setBuiltInZoomControls(true);
        //其设置是否支持缩放。
        settings.setSupportZoom(true);
        //其设置是否启用DOM storage API。默认false。本地存储
        settings.setDomStorageEnabled(true);
        //启用定位
        settings.setGeolocationEnabled(true);
        // Scripts in the loaded page can reach this object as raldeto; only methods marked
        // @JavascriptInterface are callable from them.
        webView.addJavascriptInterface(new JsToJava(), "raldeto"); //注册JS接口
        //接收JavaSctip语句
        settings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != progressBar) {
                    // A load counts as done at 80 rather than 100. The bar is hidden and the back
                    // icon refreshed, since a new page may have changed the history. Below 80 the
                    // bar shows the current value against the max of 100 set in initView.
                    if (newProgress >= 80) {
                        progressBar.setVisibility(View.GONE);
                        updateBackButtonVisibility();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        //本页站点的链接在本界面打开，别的站点交给浏览器，JS接口只给本站页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
                Uri own = Uri.parse(url), link = Uri.parse(loadUrl);
                if (TextUtils.equals(own.getScheme(), link.getScheme()) && TextUtils.equals(own.getAuthority(), link.getAuthority())) {
                    view.loadUrl(loadUrl);
                } else {
                    new JsToJava().openUrl(loadUrl);
                }
                // Returning true in both branches means the WebView never follows a link on its
                // own; same-site links are loaded again explicitly.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page is scrolled back to the top-left corner.
                view.scrollTo(0, 0);
            }
        });

    }

    /**
     * head 参数 （Map集合格式）
     */
    private Map<String, String> getHeader() {
        // A new map is built on each call, so values such as the token reflect the stored session
        // at the moment of the call.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("content-type", "text/html");
        paramsMap.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        paramsMap.put("device-imei", DataUtil.getDeviceId(mContext));
        paramsMap.put("andridid", DataUtil.getAndroidId(mContext));
        paramsMap.put("mac", DataUtil.getMacAddres());
        paramsMap.put("ip", DataUtil.getIPAddress(mContext));
        paramsMap.put("os-name", "android");
        paramsMap.put("sdk-container", "android");
        paramsMap.put("sdk-version", DeviceUtil.getVersion(mContext));
        paramsMap.put("game-id", DeviceUtil.getGameId(mContext));
        paramsMap.put("game-version", String.valueOf(Util.getVersionCode(mContext, mContext.getPackageName())));
        paramsMap.put("agent", Util.getChannel(mContext));
        paramsMap.put("username", DataUtil.getUserName(mContext));
        paramsMap.put("alt-username", DeviceUtil.getSystemVersion());
        paramsMap.put("token", DataUtil.getToken(mContext));
        paramsMap.put("oaid", DeviceUtil.getOaid(mContext));
        paramsMap.put("device-model", DeviceUtil.getPhoneModel());
        paramsMap.put("ua", DataUtil.getUserAgent(mContext));
        paramsMap.put("version-code", "3.4.6");
        paramsMap.put("sdk-theme", "0");
        return paramsMap;
    }

    /**
     * 更新返回按钮的可见性
     */
    public void updateBackButtonVisibility() {
        // Nothing happens if img_back has not been looked up yet.
        if (img_back != null) {
            if (webView.canGoBack()) {
                // 网页可以返回，显示返回按钮
                img_back.setVisibility(View.VISIBLE);
                // A fresh listener replaces the old one each time the icon is shown. The click
                // checks canGoBack again because the history may have changed since then.
                img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                });
            } else {
                // 网页不能返回，隐藏返回按钮
                img_back.setVisibility(View.GONE);
            }
        }
    }

    public void logoutUser() {
        // Reached from page scripts through JsToJava.logout, using the manager instance captured
        // in initView.
        maiySDKManager.recycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // createInstance must come before CookieSyncManager.getInstance, and sync flushes the
        // removal. removeAllCookie clears every WebView cookie of the app, not only this page's.
        CookieSyncManager.createInstance(mContext);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The clients are unhooked and JavaScript is switched off before destroy, so the progress
        // and link callbacks no longer point back into this fragment.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
    }


    /**
     * Besides page scripts, shouldOverrideUrlLoading also creates an instance directly to send
     * off-site links to openUrl.
     */
    public class JsToJava {
        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void logout() {
            logoutUser();
        }

        /**
         * 跳转网页
         */
        @JavascriptInterface
        public void openUrl(String url) {
            // Sends a generic VIEW intent for any URI. If no app can handle it,
            // ActivityNotFoundException is caught and a toast asks the user to install one.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast("请先安装相应的APP");
            }
        }


        /**
         * 跳转某个app
         */
        @JavascriptInterface
        public void openApp(String packageName, String url) {
            // A null launch intent means the package is not installed or has no launcher entry; in
            // that case url is opened through openUrl instead.
            final PackageManager pm = MaiySDKManager.getInstance().getActivity().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                openUrl(url);
            }
        }

        /**
         * 跳转某个App
         */
        @JavascriptInterface
        public void openAppView(String packageName, String id, String className, String value) {
            // Starts className inside packageName as an explicit component and puts value under
            // both the newsId and gameId extras. A missing activity and a refused permission show
            // different toasts.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            try {
                ComponentName cName = new ComponentName(packageName, className);
                intent.setComponent(cName);
                intent.putExtra("newsId", value);
                intent.putExtra("gameId", value);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast("请先安装相应的APP");
            } catch (SecurityException se) {
                showToast("请先升级相应的APP");
            }
        }

        /**
         * AndroidJS跳转平台内
         */
        @JavascriptInterface
        public void jumpto(String boxName, String jumpClassName, String jsonValue) {
            try {
                // jsonValue must be a JSON object; JumpGameBoxUtil.toMap turns its fields into the
                // extras map, which is cast to HashMap.
                JSONObject jsonObject = new JSONObject(jsonValue);
                HashMap<String, Object> map = (HashMap<String, Object>) JumpGameBoxUtil.toMap(jsonObject);
                // For downbox, the request goes through as given when the game box is not
                // installed. When the box is installed, its main screen opens instead with the
                // same map.
                if (boxName.equals("downbox")) {
                    boolean installedBox = InstallGameBoxUtil.isInstalledGameBox(getActivity());
                    if (!installedBox) {
                        JumpGameBoxUtil.jumpGameBox(mContext, boxName, jumpClassName, map);
                    } else {
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map);
                    }
                } else {
                    JumpGameBoxUtil.jumpGameBox(mContext, boxName, jumpClassName, map);
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * AndroidJS跳转
         */
        @JavascriptInterface
        public void jump(String jsonValue) {
            try {
                JSONObject jsonObject = new JSONObject(jsonValue);
                // name selects the target, and an unrecognised name matches no case, so nothing
                // happens.
                String name = jsonObject.getString("name");
                switch (name) {
                    case "index":
                        // The index, qq, weixin and browser cases show a toast instead of
                        // launching anything when the stored sp_key_is_yun value equals a fixed
                        // marker string.
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String, Object> map = new HashMap<>();
                            JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map);
                        }
                        break;
                    case "rebate":
                        HashMap<String, Object> map = new HashMap<>();
                        JumpGameBoxUtil.jumpGameBox(mContext, "flsq_alread", "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", map);
                        break;
                    case "task":
                        HashMap<String, Object> map2 = new HashMap<>();
                        // task opens the same main screen as index but adds the extra milusdk with
                        // the value main_zj.
                        map2.put("milusdk", "main_zj");
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map2);
                        break;
                    case "qq":
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // value is appended without encoding as the uin parameter of the
                                // chat scheme. Any exception while starting it, not only a missing
                                // handler, shows the install toast.
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + jsonObject.getString("value");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                showToast("请先安装相应的APP");
                            }
                        }
                        break;
                    case "weixin":
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            // Launches a fixed external app's launcher activity by explicit
                            // component in a new task. If that app is missing, the outer
                            // ActivityNotFoundException handler shows the install toast.
                            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cn);
                            startActivity(intent);
                        }
                        break;
                    case "rechargeVip":
                        HashMap<String, Object> map4 = new HashMap<>();
                        // rechargeVip and monthly_card open the same screen and differ only in the
                        // type extra, 4 versus 2.
                        map4.put("type", 4);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map4);
                        break;
                    case "monthly_card":
                        HashMap<String, Object> map5 = new HashMap<>();
                        map5.put("type", 2);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map5);
                        break;
                    case "trade":
                        HashMap<String, Object> map6 = new HashMap<>();
                        map6.put("tradeId", jsonObject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map6);
                        break;
                    case "game":
                        HashMap<String, Object> map7 = new HashMap<>();
                        map7.put("gameId", jsonObject.getString("value"));
                        map7.put("gameName", "");
                        // gameId comes from value, gameName is left empty, and type is passed as
                        // the string 11 rather than a number.
                        map7.put("type", "11");
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", map7);
                        break;
                    case "activity":
                        HashMap<String, Object> map8 = new HashMap<>();
                        map8.put("url", jsonObject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "ad_webview", "com.gznb.game.ui.manager.activity.AdWebViewActivity", map8);
                        break;
                    case "ysfapp":
                        String brand = DeviceUtil.getUPPayBrand();
                        Log.e("MLDiyTabFragment", "333333=====" + DeviceUtil.getPhoneMode());
                        Log.e("MLDiyTabFragment", "333333=====" + brand);
                        // value is passed as the payment argument of UPPayAssistEx.startPay, with
                        // the fixed mode string 00.
                        UPPayAssistEx.startPay(mContext, null, null, jsonObject.getString("value"), "00");
                        break;
                    case "dimensional":
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setAdjustViewBounds(true);
                        try {
                            // The image at value loads asynchronously, so the save and the toast
                            // happen in onResourceReady after jump has already returned.
                            Glide.with(mContext)
                                    .asDrawable()
                                    .load(jsonObject.getString("value"))
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            // The drawable is drawn onto an ARGB_8888 bitmap of
                                            // its intrinsic size, because the gallery helper takes
                                            // a Bitmap.
                                            Bitmap bitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(bitmap);
                                            resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                            resource.draw(canvas);
                                            DeviceUtil.saveImageToGallery(mContext, bitmap);
                                            Toast.makeText(mContext, "二维码已保存至相册", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        break;
                    case "browser":
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(jsonObject.getString("value"));
                            intent2.setData(uri);
                            // Unlike openUrl, this case starts the VIEW intent through mContext. A
                            // missing handler is caught by the outer ActivityNotFoundException
                            // handler.
                            mContext.startActivity(intent2);
                        }
                        break;
                }

            } catch (JSONException e) {
                // Bad JSON, a missing name key, or a missing value key in any case is printed here
                // and otherwise ignored.
                e.printStackTrace();
            } catch (ActivityNotFoundException e) { //没有应用能打开
                showToast("请先安装相应的APP");
            }
        }

        @JavascriptInterface
        public void payresult(String data) {

        }
    }


}
