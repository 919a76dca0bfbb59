/*
 * Fetches the player's small accounts with only the base parameters and reports them to the view
 * through getAltListSuccess, or getAltListFail when the request fails, without a loading dialog.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.ui.contract.SmallAccountContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class SmallAccountPresenter extends BasePresenter<SmallAccountContract.View> {

    /** The player's small accounts. */
    public void getAltList() {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        request(Api.getDefault(mContext).getAltList(params), false,
                data -> mView.getAltListSuccess(data), () -> mView.getAltListFail());
    }
}
