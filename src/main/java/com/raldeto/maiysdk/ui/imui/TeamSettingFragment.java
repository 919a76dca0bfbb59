/*
 * Group settings for tid. onCreateView builds the page, requests the member list only to show its
 * count, opens the member list on tap and asks for confirmation before leaving. quit calls the
 * server; when it answers, it closes this page and then posts the string on the default EventBus.
 */
package com.raldeto.maiysdk.ui.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The group's settings: its members (opens TeamUserListFragment) and leaving the group, which
 * posts "退出群聊" so the chat tab shows the join state again.
 */
public class TeamSettingFragment extends TeamPage {
    /**
     * Group id, used by the member count, the member list and quit.
     */
    private String tid;

    public TeamSettingFragment(String tid) {
        this.tid = tid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page(inflater, container, "ml_fragment_team_setting", "群设置");
        final TextView tv_members = find("tv_members");
        DataRequestUtil.getInstance(getActivity()).getClusterMembers(tid, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // Only the size is used. Example: 12 members show as 群成员（12人）.
                tv_members.setText("群成员（" + ((List<?>) object).size() + "人）");
            }
        });
        tv_members.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the member list for the same tid, with both flags false.
                open(new TeamUserListFragment(tid, false, false));
            }
        });
        find("tv_quit").setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The quit request is sent only from this dialog's callback.
                DialogUtil.SwitchAccountsDialog(getActivity(), "退出群聊", "确定退出该群聊吗？", true, new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        quit();
                    }
                });
            }
        });
        return rootView;
    }

    private void quit() {
        DataRequestUtil.getInstance(getActivity()).quitCluster(tid, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The answer can come after the page has left its activity; then neither close nor
                // the post runs.
                if (getActivity() == null) {
                    return;
                }
                // close needs the activity, so it runs before the post. The event is a plain
                // String, so it reaches subscribers that receive String events.
                close();
                EventBus.getDefault().post("退出群聊");
            }
        });
    }
}
