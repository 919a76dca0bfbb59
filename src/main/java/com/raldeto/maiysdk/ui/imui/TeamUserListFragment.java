/*
 * Lists a group's members with avatar and nickname. onCreateView builds the page through TeamPage
 * and requests the members for tid. The answer fills an ArrayAdapter over the shared row layout,
 * and each row sets the nickname and loads the avatar. The view is returned at once and the list
 * fills when the answer arrives.
 */
package com.raldeto.maiysdk.ui.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.TeamMemberInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * The group's members: avatar and nickname.
 */
public class TeamUserListFragment extends TeamPage {
    /**
     * Group id; it is used only in the member request.
     */
    private String tid;

    public TeamUserListFragment(String tid, boolean isManage, boolean isAt) {
        this.tid = tid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page(inflater, container, "ml_fragment_team_list", "群成员");
        final ListView lv_list = find("lv_list");
        DataRequestUtil.getInstance(getActivity()).getClusterMembers(tid, new OnCallBackListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void callBack(Object object) {
                // Stops when the fragment is no longer attached, because the adapter below needs
                // the activity.
                if (getActivity() == null) {
                    return;
                }
                // The callback's object is cast to a list of TeamMemberInfo; the unchecked warning
                // is suppressed on the method.
                final List<TeamMemberInfo> list = (List<TeamMemberInfo>) object;
                // Uses the same row layout and tv_title id as the announcement list. super.getView
                // inflates or reuses the row before the override sets the nickname.
                lv_list.setAdapter(new ArrayAdapter<TeamMemberInfo>(getActivity(),
                        ResourceUtil.getLayoutId(getActivity(), "ml_item_team_row"), ResourceUtil.getId(getActivity(), "tv_title"), list) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        ((TextView) row.findViewById(ResourceUtil.getId(getContext(), "tv_title"))).setText(list.get(position).getNickname());
                        ImageView img_icon = row.findViewById(ResourceUtil.getId(getContext(), "img_icon"));
                        // The announcement list never touches img_icon in this shared row; member
                        // rows make it visible on every bind, so reused rows stay consistent.
                        img_icon.setVisibility(View.VISIBLE);
                        // The avatar URL goes to the loader together with the ml_toux mipmap id.
                        ImageLoaderUtils.display(getContext(), img_icon, list.get(position).getAvatar(), ResourceUtil.getMipapId(getContext(), "ml_toux"));
                        return row;
                    }
                });
            }
        });
        return rootView;
    }
}
