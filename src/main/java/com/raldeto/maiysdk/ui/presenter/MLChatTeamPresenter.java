/*
 * Asks the server to join the game's group with only the base parameters, and reports to
 * joinTeamsSuccess or joinTeamsFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.ui.contract.MLChatTeamContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.Map;

public class MLChatTeamPresenter extends BasePresenter<MLChatTeamContract.View> {

    /** Joins the game's group. */
    public void joinTeams() {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        // false: this request never shows the loading dialog.
        request(Api.getDefault(mContext).joinTeams(params), false,
                data -> mView.joinTeamsSuccess(data), () -> mView.joinTeamsFail());
    }
}
