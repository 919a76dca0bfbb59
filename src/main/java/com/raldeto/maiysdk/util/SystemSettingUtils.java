/*
 * Opens a settings screen for the current app through a chain of fallbacks. It first tries a
 * brand-specific auto-start manager chosen by the lower-cased Build.BRAND, then the app's system
 * details page, then the general settings screen. getBrandComponentMap supplies the brand table,
 * and ComponentInfo pairs each package with its activity class.
 */
package com.raldeto.maiysdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SystemSettingUtils {
    /**
     * 跳转品牌专用的自启动管理页，失败时跳转该App的系统应用详情页
     *
     * @param context 上下文
     */
    public static void jumpToAppDetailSetting(Context context) {
        try {
            String brand = Build.BRAND.toLowerCase();
            Map<String, ComponentInfo> componentMap = getBrandComponentMap();

            // Brands missing from the table skip straight to the details page.
            if (componentMap.containsKey(brand)) {
                ComponentInfo info = componentMap.get(brand);
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(info.pkg, info.cls));
                    // NEW_TASK is added because context may not be an Activity, and starting an
                    // activity from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Returning here is what keeps the details-page fallback from also opening.
                    return; // 成功跳转直接返回
                } catch (Exception e) {
                    Log.e("SettingUtils", brand + "专用路径失效，尝试备用方案");
                }
            }

            // 备用方案：跳转系统应用详情页
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a package:<this app's package> URI so the details page opens for this app.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);

        } catch (Exception e) {
            // 终极备用方案：跳转系统设置首页
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }


    // 品牌专用组件映射
    private static Map<String, ComponentInfo> getBrandComponentMap() {
        // A new map is built on each call, and its keys must stay lower case to match the
        // lower-cased brand lookup.
        Map<String, ComponentInfo> map = new HashMap<>();
        map.put("xiaomi", new ComponentInfo(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));

        map.put("huawei", new ComponentInfo(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));

        map.put("vivo", new ComponentInfo(
                "com.iqoo.secure",
                "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));

        map.put("oppo", new ComponentInfo(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));

        map.put("samsung", new ComponentInfo(
                "com.samsung.android.sm_cn",
                "com.samsung.android.sm.ui.ram.AutoRunActivity"));

        map.put("meizu", new ComponentInfo(
                "com.meizu.safe",
                "com.meizu.safe.permission.SmartBGActivity"));

        map.put("letv", new ComponentInfo(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"));

        return map;
    }

    /**
     * Holds the package and activity class of one brand's target screen; jumpToAppDetailSetting
     * reads both fields directly to build the ComponentName.
     */
    static class ComponentInfo {
        String pkg;
        String cls;

        ComponentInfo(String pkg, String cls) {
            this.pkg = pkg;
            this.cls = cls;
        }
    }
}
