/*
 * Receives whether a requested permission ended up granted.
 */
package com.cydator.sdk.common.base.inerface;

public interface GmOnPermissionResult {
    void permissionResult(boolean hasPermission);
}
