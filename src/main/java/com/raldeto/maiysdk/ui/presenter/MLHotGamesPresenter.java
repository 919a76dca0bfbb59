/*
 * Requests the hot games list with the base parameters, and reports the answer to
 * getHotGamesSuccess or getHotGamesFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.ui.contract.MLHotGamesContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class MLHotGamesPresenter extends BasePresenter<MLHotGamesContract.View> {

    /** Hot games with their banner; isLoading shows the loading dialog. */
    public void getHotGames(boolean isLoading) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        // The caller's isLoading decides whether the loading dialog appears.
        request(Api.getDefault(mContext).getHotGames(params), isLoading,
                data -> mView.getHotGamesSuccess(data), () -> mView.getHotGamesFail());
    }
}
