/*
 * Asks the server for the 我的 tab's data using only the shared base parameters. The answer goes to
 * the attached view: requestDataSuccess gets the data, and requestDataFail runs when the request
 * fails.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class MLMinePresenter extends BasePresenter<MLMineContract.View> {

    /** The 我的 tab's data. */
    public void requestData() {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        request(Api.getDefault(mContext).requestMine(params), false,
                data -> mView.requestDataSuccess(data), () -> mView.requestDataFail());
    }
}
