/*
 * Callbacks a game-community page receives: the loaded GameCommunityBean on success, or a failure
 * with no detail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GameCommunityBean;

public interface GameCommunityChildContract {
    interface View {
        void getCommunitySuccess(GameCommunityBean bean);

        void getCommunityFail();
    }
}
