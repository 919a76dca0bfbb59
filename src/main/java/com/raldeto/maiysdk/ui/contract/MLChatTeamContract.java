/*
 * Callbacks a chat-team page gets after joining teams: the JoinTeamInfo on success, or a failure
 * with no detail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.JoinTeamInfo;

public interface MLChatTeamContract {
    interface View {
        void joinTeamsSuccess(JoinTeamInfo info);

        void joinTeamsFail();
    }
}
