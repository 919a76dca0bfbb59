/*
 * Loads one page of strategy entries of a given type and passes it to the view, or calls
 * getGameStrategyListFail when the request fails.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.contract.MLStrategyContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class MLStrategyPresenter extends BasePresenter<MLStrategyContract.View> {

    /** One page of the game's strategies of type; isForeground shows the loading dialog. */
    public void getGameStrategyList(String type, Pagination page, boolean isForeground) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("type", type);
        // page must be non-null; e.g. page 3 with perPage 20 sends page "3" and perPage "20"
        // beside the base fields.
        params.put("page", String.valueOf(page.page));
        params.put("perPage", String.valueOf(page.perPage));
        request(Api.getDefault(mContext).getGameStrategyList(params), isForeground,
                data -> mView.getGameStrategyListSuccess(data), () -> mView.getGameStrategyListFail());
    }
}
