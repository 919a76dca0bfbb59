/*
 * Success-only callbacks for the welfare page: the gift list, one received gift, the active
 * welfare entries and the recommended games. Unlike the other contracts in this package, it
 * declares no failure callbacks.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.bean.RecommendedGamesBean;

import java.util.List;

public interface MLWelfareContract {
    interface View {
        void getGiftListSuccess(GiftBean bean);

        void receiveGiftSuccess(GiftBean.ListDTO gift);

        void getActiveWelfareSuccess(List<ActiveWelfareBean> list);

        void getRecommendedGamesSuccess(RecommendedGamesBean bean);
    }
}
