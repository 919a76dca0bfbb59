package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.GameCommunityChildContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

public class GameCommunityChildPresenter extends BasePresenter<GameCommunityChildContract.View> {

    /** One page of the game community's posts of titleType (1 评论, 2 攻略, 3 问答). */
    public void getCommunity(int titleType, String gameId, Pagination page, boolean isLoading) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("gameid", gameId);
        params.put("tagid", String.valueOf(titleType));
        params.put("page", String.valueOf(page.page));
        params.put("perPage", String.valueOf(page.perPage));
        add(Api.getDefault(mContext).getGameCommunity(params)
                .compose(RxSchedulers.<BaseResponse<GameCommunityBean>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<GameCommunityBean>>(mContext, isLoading) {
                    @Override
                    protected void _onNext(BaseResponse<GameCommunityBean> response) {
                        mView.getCommunitySuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.getCommunityFail();
                    }
                }));
    }
}
