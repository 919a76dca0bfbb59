/*
 * Two password boxes and a submit button. submit() sends both passwords through
 * DataRequestUtil.changePassword and, only in its success callback, shows a toast and pops the
 * page with removeLastFragment.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

/**
 * 修改密码: changes the account password on the server; a refusal (a wrong old password) shows the
 * server's message and keeps the page.
 */
public class MLChangePasswordFragment extends Fragment {
    /**
     * These are fields so that submit() can read them after onCreateView has bound them.
     */
    private EditText et_oldPassword, et_newPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_change_password"), container, false);
        et_oldPassword = rootView.findViewById(ResourceUtil.getId(getActivity(), "et_oldPassword"));
        et_newPassword = rootView.findViewById(ResourceUtil.getId(getActivity(), "et_newPassword"));
        View tv_submit = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_submit"));
        SetThemeColorUtil.setCircle(getActivity(), tv_submit);
        tv_submit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                submit();
            }
        });
        // Back pops this page without sending anything.
        rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
        return rootView;
    }

    private void submit() {
        // The passwords are sent as typed, not trimmed, so leading or trailing spaces are part of
        // them; nothing here checks for empty boxes.
        String oldPassword = et_oldPassword.getText().toString();
        String newPassword = et_newPassword.getText().toString();
        DataRequestUtil.getInstance(getActivity()).changePassword(oldPassword, newPassword, object -> {
            Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
            // The page closes only on success; the typed values stay in place otherwise.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        });
    }
}
