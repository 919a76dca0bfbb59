/*
 * Callbacks for the strategy list: the fetched GetGameStrategyListInfo on success, or a failure
 * with no detail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;

public interface MLStrategyContract {
    interface View {
        void getGameStrategyListSuccess(GetGameStrategyListInfo info);

        void getGameStrategyListFail();
    }
}
