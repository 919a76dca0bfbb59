package com.raldeto.maiysdk.ui.imui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * One group announcement: its title, with back.
 */
public class TeamBulletinDetailsFragment extends Fragment {
    private TeamBulletinInfo.AnnouncementBean.ListBean bulletin;
    private boolean isManage;

    public TeamBulletinDetailsFragment(TeamBulletinInfo.AnnouncementBean.ListBean bulletin, boolean isManage) {
        this.bulletin = bulletin;
        this.isManage = isManage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_team_bulletin_details"), container, false);
        TextView tv_bulletinTitle = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_bulletinTitle"));
        tv_bulletinTitle.setText(bulletin.getTitle());
        rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back")).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
        return rootView;
    }
}
