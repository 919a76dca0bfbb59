/*
 * Requests one page of the player's messages, filtered by alt_username, and routes the answer to
 * the view. The page and page size come from the caller's Pagination.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.contract.MLMessageContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class MLMessagePresenter extends BasePresenter<MLMessageContract.View> {

    /** One page of the player's messages; isFirst shows the loading dialog. */
    public void getMessageList(String altUsername, Pagination page, boolean isFirst) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        // A null altUsername is sent as an empty string, so the map never holds null.
        params.put("alt_username", altUsername == null ? "" : altUsername);
        params.put("page", String.valueOf(page.page));
        params.put("perPage", String.valueOf(page.perPage));
        request(Api.getDefault(mContext).getMessageList(params), isFirst,
                data -> mView.getMessageListSuccess(data), () -> mView.getMessageListFail());
    }
}
