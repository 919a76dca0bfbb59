// Part of the stand-in for the XXPermissions library (com.hjq.permissions), which no Maven
// registry here serves: an invisible fragment that asks Android for the permissions and receives
// the answer in onRequestPermissionsResult (or, for all-files access, onActivityResult).
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String TAG = "com.hjq.permissions.PermissionFragment";
    private static final int REQUEST_RUNTIME = 0x3a1;
    private static final int REQUEST_SPECIAL = 0x3a2;

    private ArrayList<String> mPermissions;
    private OnPermissionCallback mCallback;
    private boolean mRequested;

    public PermissionFragment() {
    }

    static void launch(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRequested) {
            return;
        }
        mRequested = true;
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                try {
                    startActivityForResult(XXPermissions.manageStorageIntent(getActivity()), REQUEST_SPECIAL);
                    return;
                } catch (ActivityNotFoundException e) {
                    break;
                }
            }
        }
        requestRuntime();
    }

    private void requestRuntime() {
        ArrayList<String> ask = new ArrayList<>();
        for (String permission : runtimePermissions()) {
            if (!XXPermissions.isGranted(getActivity(), permission)) {
                ask.add(permission);
            }
        }
        if (ask.isEmpty()) {
            deliver();
            return;
        }
        requestPermissions(ask.toArray(new String[0]), REQUEST_RUNTIME);
    }

    /** The permissions that a runtime dialog grants; before Android 11 all-files access is the two storage ones. */
    private List<String> runtimePermissions() {
        ArrayList<String> list = new ArrayList<>();
        for (String permission : mPermissions) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (!XXPermissions.isSpecial(permission)) {
                    addOnce(list, Permission.READ_EXTERNAL_STORAGE);
                    addOnce(list, Permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                addOnce(list, permission);
            }
        }
        return list;
    }

    private static void addOnce(List<String> list, String permission) {
        if (!list.contains(permission)) {
            list.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            deliver();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SPECIAL) {
            requestRuntime();
        }
    }

    private void deliver() {
        Activity activity = getActivity();
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        remove();
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            if (XXPermissions.isSpecial(permission)) {
                never = true;
            } else {
                String asked = Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        ? Permission.WRITE_EXTERNAL_STORAGE : permission;
                // Refused, and Android will not show its dialog again: only the settings page is left.
                if (!activity.shouldShowRequestPermissionRationale(asked)) {
                    never = true;
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    private void remove() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
