/*
 * Reports whether an app is installed by asking PackageManager for its ApplicationInfo;
 * isInstalledGameBox takes the package name from the GameBoxBean that DataUtil returns.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.net.DataUtil;

//是否安装游戏盒子工具类
public class InstallGameBoxUtil {

    public static boolean isInstalledGameBox(Context context) {
        GameBoxBean gameBox = DataUtil.getGameBox(context);
        // With no stored game box there is no package to check, so the result is false.
        if (gameBox == null) {
            return false;
        }
        return isAppInstalled(context, gameBox.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        if (null == context || TextUtils.isEmpty(pkgName))
            return false;

        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return false;
            // An unknown package throws NameNotFoundException, and the catch turns it and any
            // other error into false.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
            return applicationInfo != null;
        } catch (Throwable e) {
        }
        return false;
    }
}
