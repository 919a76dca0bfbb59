/*
 * Requests the community directory with the base parameters. The answer goes to the view: data to
 * getCommunitySuccess, and a failure to getCommunityFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.ui.contract.CommunityContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class CommunityPresenter extends BasePresenter<CommunityContract.View> {

    /** The community directory; isLoading shows the loading dialog. */
    public void getCommunity(boolean isLoading) {
        // Base parameters from DataRequestUtil, sent with nothing added.
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        request(Api.getDefault(mContext).getCommunity(params), isLoading,
                data -> mView.getCommunitySuccess(data), () -> mView.getCommunityFail());
    }
}
