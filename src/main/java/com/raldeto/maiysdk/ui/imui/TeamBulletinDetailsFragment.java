/*
 * Shows one announcement passed in by TeamBulletinFragment. TeamPage.page builds the titled layout
 * with a working back button, and then the title and content views are filled from the stored
 * bean.
 */
package com.raldeto.maiysdk.ui.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.TeamBulletinInfo;

/**
 * One group announcement: its title and content.
 */
public class TeamBulletinDetailsFragment extends TeamPage {
    private TeamBulletinInfo.AnnouncementBean.ListBean bulletin;

    public TeamBulletinDetailsFragment(TeamBulletinInfo.AnnouncementBean.ListBean bulletin, boolean isManage) {
        this.bulletin = bulletin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because find searches the rootView that page sets.
        page(inflater, container, "ml_fragment_team_bulletin_details", "群公告");
        ((TextView) find("tv_bulletinTitle")).setText(bulletin.getTitle());
        ((TextView) find("tv_bulletinContent")).setText(bulletin.getContent());
        return rootView;
    }
}
