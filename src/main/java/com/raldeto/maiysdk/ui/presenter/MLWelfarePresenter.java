/*
 * Sends the 福利 tab's four requests, each built on the base parameters, and passes each reply to
 * its own success method on the view; none of them registers a failure callback here.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.ui.contract.MLWelfareContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

/** The 福利 tab's requests; a failure (a refused claim, say) shows the server's message. */
public class MLWelfarePresenter extends BasePresenter<MLWelfareContract.View> {

    /** The gift types and the gifts of groupId (the first type when empty). */
    public void getGiftList(String groupId, boolean isLoading) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        // A null groupId is sent as "" so group_id is always present, which asks for the first
        // type.
        params.put("group_id", groupId == null ? "" : groupId);
        request(Api.getDefault(mContext).getGiftList(params), isLoading, bean -> mView.getGiftListSuccess(bean), null);
    }

    public void receiveGift(String giftId) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("gift_id", giftId);
        // Passes true so a loading dialog covers the claim, while the gift list passes isLoading
        // and the other two pass false.
        request(Api.getDefault(mContext).receiveGift(params), true, gift -> mView.receiveGiftSuccess(gift), null);
    }

    public void getActiveWelfare() {
        // Both of these lists load in the background and send nothing beyond the base fields.
        request(Api.getDefault(mContext).getActiveWelfare(DataRequestUtil.getInstance(mContext).baseParams()), false,
                list -> mView.getActiveWelfareSuccess(list), null);
    }

    public void getRecommendedGames() {
        request(Api.getDefault(mContext).getRecommendedGames(DataRequestUtil.getInstance(mContext).baseParams()), false,
                bean -> mView.getRecommendedGamesSuccess(bean), null);
    }
}
