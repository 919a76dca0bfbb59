/*
 * Shows a web page in a full-screen WebView and lets that page trigger native actions. startAction
 * throttles launches and passes the url extra. initView then finds views by resource name,
 * configures the WebView, and loads the url with the user's name, token, channel and game id added
 * to the query, plus a header map from getHeader. Page script reaches native code through the
 * JsToJava object registered as raldeto, whose jump method turns a JSON command into an intent, a
 * payment call or a gallery save. onDestroy clears cookies and cache and destroys the WebView.
 */
package com.raldeto.maiysdk.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.unionpay.UPPayAssistEx;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MLPopAdWebViewActivity extends BasesActivity implements View.OnClickListener{

    private ProgressBar progressBar;
    private TextView tv_titles;
    private RelativeLayout rl_back;
    private RelativeLayout title_layout;
    private TextView tv_xian1;
    private WebView webView;
    /**
     * Base address from the url extra. shouldOverrideUrlLoading also uses it as the origin,
     * comparing later navigations' scheme and authority against it.
     */
    private String url;
    /**
     * Comes from the title extra, which startAction never sets. It stays visible until the page
     * reports its own title, unless it equals the fixed label checked in onReceivedTitle.
     */
    private String titles;
    String realUrl;
    MaiySDKManager maiySDKManager;

    /**
     * Window in milliseconds during which repeat launches through startAction are ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the throttle is shared by every caller in the process. It starts at 0, so the
     * first call always passes.
     */
    public static long lastClickTime;

    /**
     * Debounce example: a launch at time 10000 sets lastClickTime to 10000. A call at 12500
     * differs by 2500, which is not over 3000, so it is dropped. A call at 13001 goes through.
     */
    public static void startAction(Context context, String url) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;

            Intent intent = new Intent(context, MLPopAdWebViewActivity.class);
            intent.putExtra("url",url);
            context.startActivity(intent);
        }
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through ResourceUtil, not through a generated
        // R constant. initView later finds its ids the same way.
        setContentView(ResourceUtil.getLayoutId(this, "ml_popad_web"));
    }

    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(this);
        webView = findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        rl_back = findViewById(ResourceUtil.getId(mContext, "rl_back"));
        title_layout = findViewById(ResourceUtil.getId(mContext, "title_layout"));
        progressBar = findViewById(ResourceUtil.getId(mContext, "progress_bar"));

        rl_back.setOnClickListener(this);
        initWebView();
        progressBar.setMax(100);
        // The url extra must be present, because the indexOf check below would fail on null.
        url = getIntent().getStringExtra("url");
        titles = getIntent().getStringExtra("title");
        tv_titles.setText(titles);

        if(url.indexOf("?") == -1){
            webView.loadUrl(url+"?username=" + Uri.encode(DataUtil.getUserName(this)) +"&token=" + Uri.encode(DataUtil.getToken(this)) + "&device_type=1&agent=" + Util.getChannel(this)
                    + "&gameid=" + DeviceUtil.getGameId(this), getHeader());

        }else {
            webView.loadUrl(url + "&username=" + Uri.encode(DataUtil.getUserName(this)) + "&token=" + Uri.encode(DataUtil.getToken(this))
                    + "&device_type=1&agent=" + Util.getChannel(this) + "&gameid=" + DeviceUtil.getGameId(this), getHeader());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the manager's shared flag each time the screen comes to the foreground. This class
        // never resets it.
        maiySDKManager.isOpen = true;
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Produces a string such as "Android--<brand>--<model>", replacing the WebView's default
        // user agent entirely.
        String userAgent = "Android" + "--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        settings.setUserAgentString(userAgent);
        // A fully transparent background, so the layout behind shows until the page paints.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);   // 不使用缓存
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);  // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        settings.setDefaultFontSize(15);
        settings.setLoadsImagesAutomatically(true);  // 支持自动加载图片
        settings.setBuiltInZoomControls(true);  // 设置支持缩放
        settings.setSupportZoom(true); // 设置是否可以放大缩小
        settings.setDomStorageEnabled(true);        // 开启 DOM storage API 功能
        settings.setGeolocationEnabled(true);
        // Page script calls these methods as raldeto.<method>(...). Registration and enabling
        // JavaScript both happen before initView's loadUrl, so the first page already sees the
        // object.
        webView.addJavascriptInterface(new JsToJava(), "raldeto");//通过addJavascriptInterface()将Java对象映射到JS对象
        //需要先打开JS支持
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if(progressBar != null) {
                    // Example: progress 45 shows the bar at 45, while 80 or more hides it. The bar
                    // therefore disappears before the load reports 100.
                    if (newProgress >= 80) {
                        progressBar.setVisibility(View.GONE);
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
                // The page title replaces the header text unless the caller's title equals this
                // fixed label. In that case the caller's text is kept.
                if(!"服务条款".equals(titles)) {
                    if(tv_titles!=null){
                        tv_titles.setText("" + title);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法：本页站点的链接在本页打开，别的站点交给浏览器，JS接口只给本站页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri own = Uri.parse(MLPopAdWebViewActivity.this.url), link = Uri.parse(url);
                if (TextUtils.equals(own.getScheme(), link.getScheme()) && TextUtils.equals(own.getAuthority(), link.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    new JsToJava().openUrl(url);
                }
                // Always returning true means the WebView never navigates on its own. In-place
                // navigation happens only through the explicit view.loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Resets scroll to the top after every finished page, including in-place
                // navigations.
                view.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rl_back.getId()) {//返回
            finish();
        }
    }



    /**
     * Headers sent only with the first loadUrl in initView. Values are read fresh on each call,
     * and "version-code" and "sdk-theme" are fixed strings.
     */
    private Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("content-type", "text/html");
        map.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        map.put("device-imei", DataUtil.getDeviceId(this));
        map.put("andridid", DataUtil.getAndroidId(this));
        map.put("mac",DataUtil.getMacAddres());
        map.put("ip",DataUtil.getIPAddress(this));
        map.put("os-name", "android");
        map.put("sdk-container", "android");
        map.put("sdk-version", DeviceUtil.getVersion(this));
        map.put("game-id", DeviceUtil.getGameId(this));

        // Version code of the host app's own package, converted to a string.
        map.put("game-version", String.valueOf(Util.getVersionCode(mContext,mContext.getPackageName())));
        //渠道号
        map.put("agent", Util.getChannel(this));
        map.put("username", DataUtil.getUserName(this));
        // Despite the key, this carries the system version from DeviceUtil.
        map.put("alt-username", DeviceUtil.getSystemVersion());
        map.put("token", DataUtil.getToken(this));
        map.put("oaid", DeviceUtil.getOaid(mContext));
        map.put("device-model", DeviceUtil.getPhoneModel());
        map.put("ua", DataUtil.getUserAgent(mContext));
        map.put("version-code","3.4.6");
        map.put("sdk-theme","0");
        return map;
    }


    /**
     * Reached from page script through JsToJava.logout and delegated to the manager's recycle.
     */
    public void logoutUser() {
        maiySDKManager.recycle();
    }

    /**
     * JS交互接口
     */
    public class JsToJava {

        /**
         * The interface methods are invoked by page script on a WebView background thread, not the
         * main thread.
         */
        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(MLPopAdWebViewActivity.this, msg, Toast.LENGTH_SHORT).show();

        }

        @JavascriptInterface
        public void logout(){
            logoutUser();
        }

        @JavascriptInterface
        public void closeView(){
            finish();
        }

        @JavascriptInterface
        public  void payresult(String paystatus){//支付返回
        }

        @JavascriptInterface
        public  void openUrl(String url){
            // Generic VIEW intent for any URI. shouldOverrideUrlLoading and openApp also use it.
            // When no app handles the URI, a toast is shown instead of throwing.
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


        /***
         * 打开其他应用
         */
        @JavascriptInterface
        public void openApp(String packageName ,String url){
            // Launches the package's launcher activity when it is installed. Otherwise it falls
            // back to opening url through openUrl, for example a store or download page.
            Intent intents = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intents != null) {
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intents);
            } else {
                openUrl(url);
            }
        }

        /**
         *打开其他apk内界面
         */
          @JavascriptInterface
        public void openAppView(String packageName ,String className,String activityName,String actionId){
              Intent intent = new Intent(Intent.ACTION_MAIN);
              try {
                  // The explicit component uses packageName and activityName. The same actionId is
                  // sent under both "newsId" and "gameId" so either receiving screen can read it.
                  // A missing target shows one toast; a target that refuses the launch
                  // (SecurityException) shows the other.
                  ComponentName componentName = new ComponentName(packageName, activityName);
                  intent.setComponent(componentName);
                  intent.putExtra("newsId", actionId);
                  intent.putExtra("gameId", actionId);
                  startActivity(intent);
              }  catch (ActivityNotFoundException e) {
                  showToast("请先安装相应的APP");
              }catch (SecurityException e) {
                  showToast("请先升级相应的APP");
              }
          }

        @JavascriptInterface
        public void jump(String msg){
            try {
                // Expects a JSON command such as {"name":"game","value":"123"}, which opens game
                // details with gameId "123", gameName "" and type "11". Names not listed below do
                // nothing. "value" is read only by the cases that need it.
                JSONObject jsonObject = new JSONObject(msg);
                switch (jsonObject.getString("name")){
                    case "index":
                        //跳首页了
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext,"请前往游戏盒子对应界面进行操作！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap<String, Object> parms = new HashMap<>();
                        // JumpGameBoxUtil receives a route key, a target activity class name and a
                        // parameter map. Here the map is empty, so the main screen opens with
                        // defaults.
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", parms);
                        break;

                    case "game":
                        HashMap<String, Object> parmsGame = new HashMap<>();
                        parmsGame.put("gameId",jsonObject.getString("value"));
                        parmsGame.put("gameName","");
                        parmsGame.put("type","11");
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", parmsGame);
                        break;

                    case "task":
                        HashMap<String, Object> parms1 = new HashMap<>();
                        // Same main-screen target as "index", but with the milusdk flag set to
                        // "main_zj" and without the cloud-phone check.
                        parms1.put("milusdk", "main_zj");
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", parms1);
                        break;

                    case "rebate":
                        HashMap<String, Object> parms2 = new HashMap<>();
                        JumpGameBoxUtil.jumpGameBox(mContext, "flsq_alread", "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", parms2);
                        break;

                    case "browser": //其他页面
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext,"请前往游戏盒子对应界面进行操作！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(jsonObject.getString("value"));
                        intent.setData(uri);
                        // A missing handler throws ActivityNotFoundException, which reaches the
                        // outer catch and shows the install toast.
                        mContext.startActivity(intent);
                        break;

                    case "ysfapp":  //银联支付
                        String brand = DeviceUtil.getUPPayBrand();
                        Log.e("MLPopAdWebViewActivity","333333====="+ DeviceUtil.getPhoneMode());
                        Log.e("MLPopAdWebViewActivity","333333====="+ brand);
                        // Hands the command's value string to the payment library's startPay along
                        // with this activity and the fixed final argument. Only the brand and
                        // model are logged.
                        UPPayAssistEx.startPay(MLPopAdWebViewActivity.this, null, null, jsonObject.getString("value"), "00");
                        break;

                    case "pay":  //充值
                        break;

                    case "weixin":
                      //打开微信
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext,"请前往游戏盒子对应界面进行操作！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Opens a fixed messaging app's launcher activity in a new task. If that
                        // app is absent, the outer ActivityNotFoundException catch shows the
                        // install toast.
                        Intent wechat=new Intent(Intent.ACTION_MAIN);
                        ComponentName comp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                        wechat.addCategory(Intent.CATEGORY_LAUNCHER);
                        wechat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        wechat.setComponent(comp);
                        startActivity(wechat);
                        break;

                    case "qq":
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext,"请前往游戏盒子对应界面进行操作！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // The value is inserted as the account number in the chat URI. Any
                            // failure here, including a missing value, is caught locally and shown
                            // as a toast.
                            String url="mqqwpa://im/chat?chat_type=wpa&uin="+jsonObject.getString("value");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));//跳转到qq
                        } catch (Exception e) {
                            showToast("请先安装相应的APP");
                        }
                        break;

                    case "monthly_card":
                        HashMap<String, Object> parms3 = new HashMap<>();
                        // monthly_card and rechargeVip open the same target and differ only in
                        // this integer "type".
                        parms3.put("type", 2);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", parms3);
                        break;

                    case "rechargeVip":
                        HashMap<String, Object> parms4 = new HashMap<>();
                        parms4.put("type", 4);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", parms4);
                        break;

                    case "trade":
                        HashMap<String, Object> parms5 = new HashMap<>();
                        // Passes the trade id from "value" to the trade detail screen.
                        parms5.put("tradeId", jsonObject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", parms5);
                        break;

                    case "activity":
                        HashMap<String, Object> parms6 = new HashMap<>();
                        // The value is forwarded as the url for the target's own web view.
                        parms6.put("url", jsonObject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "ad_webview", "com.gznb.game.ui.manager.activity.AdWebViewActivity", parms6);
                        break;

                    case "dimensional":
                        ImageView imageView = new ImageView(MLPopAdWebViewActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setAdjustViewBounds(true);
                        try {
                            // The image at the value URL is loaded asynchronously. The callback
                            // runs later, after jump has already returned.
                            Glide.with(MLPopAdWebViewActivity.this)
                                    .asDrawable()
                                    .load(jsonObject.getString("value"))
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            // 将 Drawable 转为 Bitmap
                                            Bitmap bitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(bitmap);
                                            resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                            resource.draw(canvas);

                                            // 保存图片
                                            DeviceUtil.saveImageToGallery(MLPopAdWebViewActivity.this, bitmap);
                            
                                            // 显示保存成功的提示
                                            Toast.makeText(MLPopAdWebViewActivity.this, "二维码已保存至相册", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } catch (JSONException e) {
                            // A missing value here escapes as an unchecked exception rather than
                            // reaching the outer JSONException catch.
                            throw new RuntimeException(e);
                        }
                        break;

                    case "closeWebView":
                        // Same effect as closeView.
                        finish();
                        break;

                }
            } catch (JSONException e) {
                // Malformed JSON or a missing "name" ends the command with only a stack trace.
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {//没有应用能打开
                showToast("请先安装相应的APP");
            }

        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieManager is process-wide, so this removes cookies for every WebView in the app, not
        // just this one.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Detaches the clients and disables script before destroy, so no callbacks or bridge calls
        // reach the finishing activity.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
    }

}
