// Stand-in for com.hjq.permissions.OnPermissionCallback of the XXPermissions library, which no
// Maven registry here serves: the answer to XXPermissions.with(..).permission(..).request(..).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions that are granted
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions that are refused
     * @param never       true when one of them is refused for good (only the settings page can grant it)
     */
    void onDenied(List<String> permissions, boolean never);
}
