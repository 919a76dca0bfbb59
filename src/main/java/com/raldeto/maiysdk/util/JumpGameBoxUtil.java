/*
 * Sends SDK navigation requests to a separate game box app, or asks the user to install it when it
 * is absent. The two public entry points first stop if the stored sp_key_is_yun value matches a
 * fixed marker. Otherwise they check installation and either show a download dialog on the main
 * thread or add three shared entries to the parameter map and dispatch on a type string. The type
 * decides between an in-SDK web view, external URI intents, a clipboard copy plus a chat deep
 * link, a service dialog, or an explicit launch of a box activity named by path. KEY and PATH pair
 * type strings with box activity class names, and toMap/toList turn org.json trees into plain Java
 * maps and lists.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.gznb.game.bean.HomeChatCommunityBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLPopAdWebViewActivity;
import com.raldeto.maiysdk.widget.AddServiceDialog;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;
import com.raldeto.maiysdk.widget.DownloadGameBoxTipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JumpGameBoxUtil {

    /**
     * Returns the result of InstallGameBoxUtil.isInstalledGameBox unchanged, so it is equivalent
     * to returning that call directly.
     */
    public static boolean isInstallGameBox(Context context) {
        if (!InstallGameBoxUtil.isInstalledGameBox(context)) {

            return false;
        }
        return true;
    }

    /**
     * Same dispatch as jumpGameBox, except that a missing box shows DownloadGameBoxTipsDialog with
     * the type after popup info is available, and there is no downbox case.
     */
    public static void jumpGameBoxTips(Context context, String type, String path, HashMap<String, Object> stringObjectHashMap) {
        // Stops here with a toast when the stored sp_key_is_yun string equals the fixed marker,
        // before any install check or launch.
        if ("云手机".equals(SPUtils.getSharedStringData(context, "sp_key_is_yun"))) {
            Toast.makeText(context, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!InstallGameBoxUtil.isInstalledGameBox(context)) {
            // Constants.popUpInfo is a static cache: the first call with the box missing fetches
            // it and shows the dialog from the callback, and later calls skip straight to the
            // synchronous branch below.
            if (Constants.popUpInfo == null) {
                DataRequestUtil.getInstance(context).getPopupInfo(new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object object) {
                        // Stores the fetched result for later calls; the cast assumes getPopupInfo
                        // delivers a PopUpInfo.
                        Constants.popUpInfo = (PopUpInfo) object;
                        Object sp_key_getgeneral = SPUtils.getSharedObjectData(context, "sp_key_getgeneral");

                        // When the stored general info marks a single game, no download prompt is
                        // shown; the cast requires the stored object under sp_key_getgeneral to be
                        // a GetGameInfo.
                        if (((GetGameInfo) sp_key_getgeneral).isSingleGame()) {
                            return;
                        }
                        // The callback may run off the main thread, and Android views must be
                        // created on the main thread, so the dialog is posted to the main looper
                        // in that case.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            new DownloadGameBoxTipsDialog(context, type).show();
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    new DownloadGameBoxTipsDialog(context, type).show();
                                }
                            });
                        }
                    }
                });
                // Without this return, execution would fall through and show a second dialog at
                // once, before the fetch completes.
                return;
            }
            Object sp_key_getgeneral = SPUtils.getSharedObjectData(context, "sp_key_getgeneral");
            if (((GetGameInfo) sp_key_getgeneral).isSingleGame()) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new DownloadGameBoxTipsDialog(context, type).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new DownloadGameBoxTipsDialog(context, type).show();
                    }
                });
            }
        } else {

            // A null map is replaced, but a map passed by the caller is changed in place and keeps
            // the three added entries after the call.
            if (stringObjectHashMap == null) stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("mlsdk", "1");
            stringObjectHashMap.put("gameicon", DataUtil.getGameIcon(context));
            stringObjectHashMap.put("gameboxmemberinfo", DataUtil.getGameboxMemberinfo(context));

            // type must be non-null, since a switch on a String throws NullPointerException for
            // null.
            switch (type) {
                case "webview":
                    // Passes the map's url value; an absent key passes null.
                    MLPopAdWebViewActivity.startAction(context, (String) stringObjectHashMap.get("url"));
                    break;
                case "copyqq": {
                    if (stringObjectHashMap == null) break;
                    String number = (String) stringObjectHashMap.get("genre_value");
                    // new Handler() binds to the calling thread's looper, so this needs a looper
                    // thread; the copy runs 500 ms later, after the launch below has been
                    // requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StringUtil.copyContents(context, number, "已复制到剪切板");
                        }
                    }, 500);
                    // A launch failure, for example no app handling the scheme, is only printed,
                    // so the delayed copy still runs.
                    try {
                        // For genre_value 12345 the URI ends in uin=12345.
                        final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case "url_jump":
                // Both types open the map's url with ACTION_VIEW; with no try/catch here, an
                // ActivityNotFoundException reaches the caller.
                case "enterprise_wechat": {
                    if (stringObjectHashMap == null) break;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse((String) stringObjectHashMap.get("url")));
                    context.startActivity(intent);
                    break;
                }

                case "copywechat": {
                    if (stringObjectHashMap == null) break;
                    String number = (String) stringObjectHashMap.get("genre_value");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StringUtil.copyContents(context, number, "已复制到剪切板");
                        }
                    }, 500);
                    try {
                        // Opens the chat app by its bare scheme only; the number reaches it only
                        // through the clipboard.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case "enterprise_wechat_popup":
                    if (stringObjectHashMap == null) break;
                    // context must be an Activity for this cast; the map's picStr value is handed
                    // to the dialog.
                    new AddServiceDialog((Activity) context, (String) stringObjectHashMap.get("picStr")).show();
                    break;

                default:
                    // Every other type, including all KEY values, becomes an explicit launch of
                    // the box activity named by path, with all map entries as extras.
                    jump(context, path, stringObjectHashMap);
                    break;
            }
        }
    }

    /**
     * Same flow as jumpGameBoxTips without the popup-info fetch. A missing box shows
     * DownloadGameBoxDialog, and the downbox type shows that dialog even when the box is
     * installed.
     */
    public static void jumpGameBox(Context context, String type, String path, HashMap<String, Object> stringObjectHashMap) {
        if ("云手机".equals(SPUtils.getSharedStringData(context, "sp_key_is_yun"))) {
            Toast.makeText(context, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!InstallGameBoxUtil.isInstalledGameBox(context)) {
            // The same single-game rule and cast precondition as in jumpGameBoxTips apply before
            // the download dialog is shown.
            Object sp_key_getgeneral = SPUtils.getSharedObjectData(context, "sp_key_getgeneral");
            if (((GetGameInfo) sp_key_getgeneral).isSingleGame()) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new DownloadGameBoxDialog(context).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new DownloadGameBoxDialog(context).show();
                    }
                });
            }
        } else {
            if (stringObjectHashMap == null) stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("mlsdk", "1");
            stringObjectHashMap.put("gameicon", DataUtil.getGameIcon(context));
            stringObjectHashMap.put("gameboxmemberinfo", DataUtil.getGameboxMemberinfo(context));

            switch (type) {
                case "webview":
                    MLPopAdWebViewActivity.startAction(context, (String) stringObjectHashMap.get("url"));
                    break;
                // Shows the download dialog while the box is installed, using the same main-thread
                // posting as the not-installed branch.
                case "downbox": {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        new DownloadGameBoxDialog(context).show();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                new DownloadGameBoxDialog(context).show();
                            }
                        });
                    }
                    break;
                }
                case "copyqq": {
                    if (stringObjectHashMap == null) break;
                    String number = (String) stringObjectHashMap.get("genre_value");
                    // As in jumpGameBoxTips, the copy is delayed 500 ms on the calling thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StringUtil.copyContents(context, number, "已复制到剪切板");
                        }
                    }, 500);
                    try {
                        final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case "url_jump":
                case "enterprise_wechat": {
                    if (stringObjectHashMap == null) break;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse((String) stringObjectHashMap.get("url")));
                    context.startActivity(intent);
                    break;
                }

                case "copywechat": {
                    if (stringObjectHashMap == null) break;
                    String number = (String) stringObjectHashMap.get("genre_value");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StringUtil.copyContents(context, number, "已复制到剪切板");
                        }
                    }, 500);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case "enterprise_wechat_popup":
                    if (stringObjectHashMap == null) break;
                    new AddServiceDialog((Activity) context, (String) stringObjectHashMap.get("picStr")).show();
                    break;

                default:
                    // Falls back to an explicit component launch, so path must name an activity
                    // class inside the box package.
                    jump(context, path, stringObjectHashMap);
                    break;

            }
        }
    }

    /**
     * Type strings that no switch case matches, so each one reaches jump. They line up by field
     * name with PATH, but TAG_GAMES has no PATH entry.
     */
    public interface KEY {

        //转发盒子页面
        String BOX_MAIN = "box_main";
        //游戏详情
        String GAME_DETAILS = "game_details";
        //带标签游戏列表
        String TAG_GAMES = "tagGames";
        //交易
        String HOME_TRADE = "home_trade";
        //社区
        String HOME_COMMUNITY = "home_community";
        //社区详情
        String COMMENT_DETAILS = "comment_details";
        //福利申请
        String FLSQ_DETAIL = "flsq_detail";
        //申请记录
        String FLSQ_ALREAD = "flsq_alread";
        //游戏社区
        String GAME_COMMUNITY = "game_community";
        //接手订单
        String RECEIVED_BID = "received_bid";
        //交易详情
        String TRADE_DETAIL = "trade_detail";
        //双开空间
        String DOUBLE_SPACE = "double_space";
        // 成长等级
        String HONOR_GROWTH_LEVEL = "honor_growth_level";
        //充值会员 h5
        String GAME_VIP = "game_vip";
        //充值福利 h5
        String GAME_MONEY_CARD = "game_money_card";
        //充值 游戏支付页面
        String GAME_PAY = "game_pay";
        // 福利页 游戏签到
        String GAME_SIGN = "game_sign";
        //每日签到
        String BOX_SIGN = "box_sign";
        //特权签到
        String GAME_SIGN_SPECIAL = "signgiftmore";
        //云挂机
        String CLOUD_AFK = "cloud_afk";
        //广告网页
        String AD_WEBVIEW = "ad_webview";

    }

    /**
     * Activity class names inside the box; the package half of the ComponentName comes from
     * DataUtil.getPackName, not from these prefixes. GAME_VIP and GAME_MONEY_CARD name the same
     * class.
     */
    public interface PATH {

        //转发盒子页面
        String BOX_MAIN = "com.gznb.game.ui.main.activity.MainActivity";
        //游戏详情
        String GAME_DETAILS = "com.gznb.game.ui.manager.activity.GameDetailActivity";
        //交易
        String HOME_TRADE = "com.gznb.game.ui.main.activity.HomeTradeActivity";
        //社区
        String HOME_COMMUNITY = "com.gznb.game.ui.main.activity.HomeCommunityActivity";
        //社区详情
        String COMMENT_DETAILS = "com.gznb.game.ui.manager.activity.CommunityDetails";
        //福利申请
        String FLSQ_DETAIL = "com.gznb.game.ui.manager.activity.FlsqDetailActivity";
        //申请记录
        String FLSQ_ALREAD = "com.gznb.game.ui.main.activity.FlsqAlreadyActivity";
        //游戏社区
        String GAME_COMMUNITY = "com.gznb.game.ui.main.activity.GameCommunityActivity";
        //接手订单
        String RECEIVED_BID = "com.gznb.game.ui.main.activity.ReceivedBidListActivity";
        //交易详情
        String TRADE_DETAIL = "com.gznb.game.ui.main.activity.TradeDetailActivity";
        //双开空间
        String DOUBLE_SPACE = "com.gznb.game.ui.manager.activity.AuxiliarySpaceActivity";
        // 成长等级
        String HONOR_GROWTH_LEVEL = "com.gznb.game.ui.manager.activity.HonorGrowthLevelActivity";
        //充值会员 h5
        String GAME_VIP = "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity";
        //充值 游戏支付页面
        String GAME_PAY = "com.gznb.game.ui.manager.activity.PayWebActivity";
        //充值福利 h5
        String GAME_MONEY_CARD = "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity";
        // 福利页 游戏签到
        String GAME_SIGN = "com.gznb.game.ui.main.activity.GameSignInActivity";
        //每日签到
        String BOX_SIGN = "com.gznb.game.ui.main.activity.SignInActivityNew";
        //特权签到
        String GAME_SIGN_SPECIAL = "com.gznb.game.ui.manager.activity.SignInGiftSpecialActivity";
        //云挂机
        String CLOUD_AFK = "com.gznb.game.ui.main.activity.CloudAfkActivity";
        //广告网页
        String AD_WEBVIEW = "com.gznb.game.ui.manager.activity.AdWebViewActivity";

    }

    /**
     * Launches the box activity named by path, with the map entries as extras. Any failure is
     * turned into a toast and not thrown.
     */
    private static void jump(Context context, String path, HashMap<String, Object> stringObjectHashMap) {

        try {
            // Checks the cloud marker again with its own message, since this method can be reached
            // only after the public entry points have already checked it.
            if ("云手机".equals(SPUtils.getSharedStringData(context, "sp_key_is_yun"))) {
                Toast.makeText(context, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                return;
            }
            String boxPackName = DataUtil.getPackName(context);
            // Pairs the box package from DataUtil.getPackName with the given class name, giving an
            // explicit target that bypasses intent filters.
            ComponentName componentName = new ComponentName(boxPackName, path);
            Intent intent = new Intent();

            // 将参数作为 extra 传递给目标页面
            if (stringObjectHashMap != null) {
                // Copies each value with the putExtra overload for its type; values of any other
                // type, such as Long or nested maps, are skipped without notice.
                for (String key : stringObjectHashMap.keySet()) {
                    Object value = stringObjectHashMap.get(key);
                    if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        // Doubles are truncated to int, so 3.9 arrives as the int 3 and -2.7 as
                        // -2.
                        intent.putExtra(key, ((Double) value).intValue());
                    } else if (value instanceof HomeChatCommunityBean.ItemsDTO) {
                        intent.putExtra(key, (HomeChatCommunityBean.ItemsDTO) value);
                    }
                }
            }

            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请下载最新版游戏盒子",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            Toast.makeText(context, "请下载最新版游戏盒子",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private static void jumpMainActivity(Context context, HashMap<String, Object> stringObjectHashMap) {
        try {
            final String url_scheme = "openmain://target?";

            StringBuilder url_schemeStringBuilder = new StringBuilder();
            url_schemeStringBuilder.append(url_scheme);

            if (stringObjectHashMap != null) {
                for (String key : stringObjectHashMap.keySet()) {
                    // Every value must be a String; any other type throws ClassCastException,
                    // which the generic catch shows as a toast with the exception message.
                    String value = (String) stringObjectHashMap.get(key);
                    // The separator is added before each pair except the first, which is detected
                    // by the builder still ending in the question mark.
                    if (!url_schemeStringBuilder.toString().endsWith("?")) {
                        url_schemeStringBuilder.append("&");
                    }
                    url_schemeStringBuilder.append(key);
                    url_schemeStringBuilder.append("=");
                    url_schemeStringBuilder.append(value);
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_schemeStringBuilder.toString()));
            //设置游戏盒子包名
            intent.setPackage(DataUtil.getGameBox(context).getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请下载最新版游戏盒子",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            Toast.makeText(context, e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts a JSONObject into a HashMap, recursing so nested objects become maps and arrays
     * become lists. JSONObject.NULL becomes Java null, so {"a":[1,{"b":null}]} becomes {a=[1,
     * {b=null}]}.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            // Each key comes from keys(), so get finds it.
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (JSONObject.NULL.equals(value)) {
                value = null;
            }

            map.put(key, value);
        }
        return map;
    }

    /**
     * Mirrors toMap for arrays, keeping element order by index; an empty array gives an empty
     * list.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (JSONObject.NULL.equals(value)) {
                value = null;
            }
            list.add(value);
        }
        return list;
    }

}
