/*
 * Builds two vertical lists: one for server openings through KaifuAdapter and one for recent games
 * through MLOpenServiceGameAdapter. Both are filled from a single
 * DataRequestUtil.getOpenServiceChart call. The fields items and games are the lists handed to the
 * adapters, so the callback updates them and then reads them to show or hide the empty view and
 * the recent header. A recent-game tap sends that game's id and name to JumpGameBoxUtil.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.ui.adapter.KaifuAdapter;
import com.raldeto.maiysdk.ui.adapter.MLOpenServiceGameAdapter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The 返利 tab's 开服 page: the game's server openings, each with its calendar reminder, and the
 * recently opened games, a tap opening the game's details in the game box.
 */
public class MLChangeGameRuleFragment extends Fragment {
    /**
     * The backing list of KaifuAdapter; whether it is empty decides the no-data view.
     */
    private final List<OpenServiceChartBean.ItemsDTO> items = new ArrayList<>();
    /**
     * The backing list of the recent-games adapter, rebuilt in place on each response.
     */
    private final List<OpenServiceChartBean.RecentlyGameDTO> games = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_change_game_rule"), container, false);
        RecyclerView rv_kaifu = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_kaifu"));
        RecyclerView rv_game = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_game"));
        final View tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        final View tv_recent = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_recent"));
        rv_kaifu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_game.setLayoutManager(new LinearLayoutManager(getActivity()));
        // KaifuAdapter asks for the calendar permission, so it needs the Activity.
        final KaifuAdapter kaifuAdapter = new KaifuAdapter(getActivity(), items);
        rv_kaifu.setAdapter(kaifuAdapter);
        final MLOpenServiceGameAdapter gameAdapter = new MLOpenServiceGameAdapter(getActivity(), games, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The adapter passes the tapped position as an Integer, which indexes games, the
                // list the adapter was built with.
                OpenServiceChartBean.RecentlyGameDTO game = games.get((int) object);
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId", game.getGameId());
                params.put("gameName", game.getGamename());
                JumpGameBoxUtil.jumpGameBox(getActivity(), JumpGameBoxUtil.KEY.GAME_DETAILS, JumpGameBoxUtil.PATH.GAME_DETAILS, params);
            }
        });
        rv_game.setAdapter(gameAdapter);
        DataRequestUtil.getInstance(getActivity()).getOpenServiceChart(new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                OpenServiceChartBean bean = (OpenServiceChartBean) object;
                // A null item list is swapped for an empty one, so addAllData always receives a
                // list.
                kaifuAdapter.addAllData(bean.getItems() == null ? new ArrayList<OpenServiceChartBean.ItemsDTO>() : bean.getItems());
                // This is checked after addAllData; the no-data text shows while items is empty.
                tv_noData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                // The list is cleared first, so a second response replaces rather than appends; a
                // null recent list leaves it empty.
                games.clear();
                if (bean.getRecentlyGame() != null) {
                    games.addAll(bean.getRecentlyGame());
                }
                gameAdapter.notifyDataSetChanged();
                // The recent header is hidden when there are no recent games, the reverse of the
                // no-data rule above.
                tv_recent.setVisibility(games.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        return rootView;
    }
}
