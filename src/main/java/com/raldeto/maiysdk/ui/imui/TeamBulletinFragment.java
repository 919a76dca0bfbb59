/*
 * Lists a group's announcements. onCreateView builds the page through TeamPage, then requests the
 * group info for tid. When the answer arrives, its announcement list feeds an ArrayAdapter whose
 * rows are bold while unread, and a row click opens TeamBulletinDetailsFragment in the drawer. The
 * view is returned before the data arrives and is filled later.
 */
package com.raldeto.maiysdk.ui.imui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * The group's announcements, newest first (unread ones in bold); a row opens its details.
 */
public class TeamBulletinFragment extends TeamPage {
    /**
     * Group id; it is used only in the group info request.
     */
    private String tid;

    public TeamBulletinFragment(String tid, boolean isManage) {
        this.tid = tid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page(inflater, container, "ml_fragment_team_list", "群公告");
        final ListView lv_list = find("lv_list");
        DataRequestUtil.getInstance(getActivity()).getClusterInfo(tid, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The answer can arrive after the fragment has left its activity. The adapter
                // needs that activity, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                final List<TeamBulletinInfo.AnnouncementBean.ListBean> list = ((TeamBulletinInfo) object).getAnnouncement().getList();
                // ArrayAdapter receives the row layout and the tv_title id. super.getView inflates
                // or reuses the row and writes the bean's toString there, and the override then
                // replaces that text with the title.
                lv_list.setAdapter(new ArrayAdapter<TeamBulletinInfo.AnnouncementBean.ListBean>(getActivity(),
                        ResourceUtil.getLayoutId(getActivity(), "ml_item_team_row"), ResourceUtil.getId(getActivity(), "tv_title"), list) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        TextView tv_title = row.findViewById(ResourceUtil.getId(getContext(), "tv_title"));
                        tv_title.setText(list.get(position).getTitle());
                        // Example: is_read false gives a bold title, and true gives the default
                        // face.
                        tv_title.setTypeface(list.get(position).isIs_read() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
                        return row;
                    }
                });
                lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same final list the adapter shows, so the row and
                        // the opened announcement match.
                        open(new TeamBulletinDetailsFragment(list.get(position), false));
                    }
                });
            }
        });
        return rootView;
    }
}
