/*
 * Requests one page of a game community's posts and routes the answer to the view's success or
 * failure method. The caller's Pagination supplies the page and page size.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.contract.GameCommunityChildContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class GameCommunityChildPresenter extends BasePresenter<GameCommunityChildContract.View> {

    /** One page of the game community's posts of titleType (1 评论, 2 攻略, 3 问答). */
    public void getCommunity(int titleType, String gameId, Pagination page, boolean isLoading) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("gameid", gameId);
        // titleType is sent as tagid. Example: page 2 with 20 per page sends page=2 and perPage=20
        // along with gameid.
        params.put("tagid", String.valueOf(titleType));
        params.put("page", String.valueOf(page.page));
        params.put("perPage", String.valueOf(page.perPage));
        request(Api.getDefault(mContext).getGameCommunity(params), isLoading,
                data -> mView.getCommunitySuccess(data), () -> mView.getCommunityFail());
    }
}
