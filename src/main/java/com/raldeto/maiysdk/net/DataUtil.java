/*
 * Reads what the SDK keeps in shared preferences, plus values of the device. The game's info is
 * stored under SP_KEY_GAME_INFO; getGameInfo caches the decoded object and decodes again only when
 * the stored text changes, so every getter sees the latest info without decoding on each call.
 * Each getter turns missing info or a missing field into a default (null, false, 0 or ""), so
 * callers may use them before the info arrives. Login state is the stored username and token, and
 * the device id is a random UUID made once and then kept.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.util.StringUtil;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * What the SDK stored (the game's info from the server, the logged-in player) and values of the
 * device. The game's info is the GetGameInfo that DataRequestUtil.getGameInfo stores under
 * "sp_key_getgeneral"; before that every getter of it answers its default.
 */
public class DataUtil {
    public static final String SP_KEY_GAME_INFO = "sp_key_getgeneral";
    private static final String SP_KEY_USERNAME = "sp_key_username";
    private static final String SP_KEY_TOKEN = "sp_key_token";
    private static final String SP_KEY_DEVICE_ID = "sp_key_device_id";

    /** The tab pages of the main panel: its nav shows while one of them is on top. */
    private static final List<String> TAB_PAGES = Arrays.asList("MLMainMineFragment", "MLDiyTabFragment",
            "MLWelfareFragment", "MLMainCommunicationFragment", "MLMainActivityAndOpenServerFragment");

    /**
     * The application context is kept rather than the one passed, so no Activity is held in a
     * static field. ischat depends on it having been set by an earlier call that supplied a
     * context.
     */
    private static Context appContext;
    // The stored game info, read again only when its stored text changes.
    private static String gameInfoText;
    /**
     * Null before the first read, and whenever the stored object is not a GetGameInfo.
     */
    private static GetGameInfo gameInfo;

    /**
     * Synchronized because the three static fields are read and replaced together.
     */
    private static synchronized GetGameInfo getGameInfo(Context context) {
        // A null context reuses the last one kept; if none was ever given, the answer is null and
        // every getter returns its default.
        if (context != null) appContext = context.getApplicationContext();
        if (appContext == null) return null;
        // Reads the stored text only to detect a change; the object itself is read below only when
        // the text has changed.
        String text = SPUtils.getSharedStringData(appContext, SP_KEY_GAME_INFO);
        // On the first call gameInfoText is null, so any stored text counts as changed and is
        // decoded; a second call with the same text returns the cached object.
        if (!text.equals(gameInfoText)) {
            Object stored = SPUtils.getSharedObjectData(appContext, SP_KEY_GAME_INFO);
            // Anything stored that is not a GetGameInfo clears the cache to null.
            gameInfo = stored instanceof GetGameInfo ? (GetGameInfo) stored : null;
            gameInfoText = text;
        }
        return gameInfo;
    }

    /** The game's custom tab; null when it has none. */
    public static GetGameInfo.DiyMenuBean getDiyMenu(Context context) {
        GetGameInfo info = getGameInfo(context);
        // A custom tab whose title is null or empty counts as absent, so callers never receive a
        // tab they cannot label.
        if (info == null || info.getDiyMenu() == null || StringUtil.isEmpty(info.getDiyMenu().getTitle())) {
            return null;
        }
        return info.getDiyMenu();
    }

    /** The speed switch. */
    public static boolean getIspeedv(Context context) {
        GetGameInfo info = getGameInfo(context);
        // Missing info means the switch is off.
        return info != null && info.isIspeedv();
    }

    /** The chat switch; reads with the context the SDK last gave DataUtil. */
    public static boolean ischat() {
        GetGameInfo info = getGameInfo(null);
        return info != null && info.isIschat();
    }

    /** The theme's colour as "#RRGGBB"; "" when the game has none. */
    public static String getThemeColor(Context context) {
        GetGameInfo info = getGameInfo(context);
        // A null colour becomes "", so callers can test with isEmpty alone.
        return info == null || info.getThemeColor() == null ? "" : info.getThemeColor();
    }

    /** Which publisher's look the SDK wears: 0 milu (also the default), 1 52wan, 2 heigu, 3 huizhua, 4 005, 5 001. */
    public static int getAgentFlag(Context context) {
        GetGameInfo info = getGameInfo(context);
        // Missing info answers 0, the same value as the default look.
        return info == null ? 0 : info.getAgentFlag();
    }

    /** The game box app offered to the player; null before the game's info is stored. */
    public static GameBoxBean getGameBox(Context context) {
        GetGameInfo info = getGameInfo(context);
        return info == null ? null : info.getGameBox();
    }

    /** The game box's package name; "" when there is no box. */
    public static String getPackName(Context context) {
        GameBoxBean box = getGameBox(context);
        // Turns both a missing box and a missing package name into "".
        return box == null || box.getPackageName() == null ? "" : box.getPackageName();
    }

    /** Class names of the main panel's tab pages. */
    public static List<String> getTabPageNames() {
        // The fixed-size list from Arrays.asList. It cannot grow or shrink, but set would change
        // it for every caller.
        return TAB_PAGES;
    }

    /** The game's icon URL. */
    public static String getGameIcon(Context context) {
        GetGameInfo info = getGameInfo(context);
        return info == null || info.getGameIcon() == null ? "" : info.getGameIcon();
    }

    /** The logged-in player for the game box, as JSON {"username","token"}; "" when nobody is logged in. */
    public static String getGameboxMemberinfo(Context context) {
        String userName = getUserName(context);
        // With no stored username the token is never read, and the answer is "".
        if (StringUtil.isEmpty(userName)) return "";
        try {
            JSONObject json = new JSONObject();
            json.put("username", userName);
            // The token goes in as stored; only the username decides whether any JSON is built.
            json.put("token", getToken(context));
            return json.toString();
        } catch (Exception e) {
            // A JSONException from put is swallowed, giving the same "" as being logged out.
            return "";
        }
    }

    public static String getUserName(Context context) {
        return SPUtils.getSharedStringData(context, SP_KEY_USERNAME);
    }

    /** Stored by the login. */
    public static void setUserName(Context context, String userName) {
        SPUtils.setSharedStringData(context, SP_KEY_USERNAME, userName);
    }

    public static String getToken(Context context) {
        return SPUtils.getSharedStringData(context, SP_KEY_TOKEN);
    }

    /** Stored by the login. */
    public static void setToken(Context context, String token) {
        SPUtils.setSharedStringData(context, SP_KEY_TOKEN, token);
    }

    /** Logged in: the login stored a token. */
    public static boolean isLogin(Context context) {
        // Only the token is checked, so a stored username without a token counts as logged out.
        return !StringUtil.isEmpty(getToken(context));
    }

    /** The player's default small account; null when none is. */
    public static SmallAccountInfo.ListBean getDefault(SmallAccountInfo info) {
        // info and its list must not be null. The first entry flagged default wins; with flags
        // false, true, true, the second entry is returned.
        for (SmallAccountInfo.ListBean bean : info.getList()) {
            if (bean.isIsDefault()) {
                return bean;
            }
        }
        return null;
    }

    /** An id made on the first call and kept, since Android no longer gives apps the IMEI. */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized so that two first calls in this process cannot each make and store a
        // different id.
        String id = SPUtils.getSharedStringData(context, SP_KEY_DEVICE_ID);
        if (StringUtil.isEmpty(id)) {
            // Random, so the id lasts only as long as the stored preferences; clearing the app's
            // data yields a new one.
            id = UUID.randomUUID().toString();
            SPUtils.setSharedStringData(context, SP_KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings is mapped to "", like the other getters' defaults.
        return id == null ? "" : id;
    }

    /** The Wi-Fi MAC address; "" where Android hides it. */
    public static String getMacAddres() {
        try {
            // Only the interface named wlan0 is read; a device whose Wi-Fi goes by another name
            // answers "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // Each byte becomes two upper-case hex digits, and a negative byte prints
                // unsigned, so the bytes 0x0A and -1 give "0A:FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's first IPv4 address that is not loopback; "" when offline. */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, so
            // with several networks up, that order decides which address wins.
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped, so a network offering only IPv6 answers "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while enumerating is printed and then answered with "", like being
            // offline.
            e.printStackTrace();
        }
        return "";
    }

    /** The WebView's user agent, or the HTTP one where no WebView is available. */
    public static String getUserAgent(Context context) {
        try {
            // getDefaultUserAgent can throw where no WebView can be loaded; the system's
            // http.agent property, or "" without it, is used then.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }
}
