/*
 * Holds process-wide static values that SDK screens write and read across calls; nothing here is
 * saved, so in each new process every field but the permission list starts as null or 0.
 */
package com.raldeto.maiysdk.util;

import com.hjq.permissions.Permission;
import com.raldeto.maiysdk.bean.PopUpInfo;

/**
 * Values the SDK keeps for the running session.
 */
public class Constants {

    /** Storage permissions asked before the game box apk is downloaded (below Android 11). */
    public static final String[] storagePermissions = new String[]{
            Permission.READ_EXTERNAL_STORAGE,
            Permission.WRITE_EXTERNAL_STORAGE,
    };

    /** The pop-up info from the server, cached after the first request. */
    public static PopUpInfo popUpInfo;

    /** The game's icon url, shown by the guide. */
    public static String icon;

    /** Screen height in px, kept by the chat. */
    public static int ScreenHeights;

    /** The small account (小号) chosen to switch to, and its alias. */
    public static String altUsername;
    public static String alias;

    /** Alias of the small account last logged in. */
    public static String aliasname;
}
