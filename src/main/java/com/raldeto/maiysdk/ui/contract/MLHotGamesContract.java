/*
 * Callbacks for the hot-games list: the loaded HotGamesBean on success, or a failure with no
 * detail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.HotGamesBean;

public interface MLHotGamesContract {
    interface View {
        void getHotGamesSuccess(HotGamesBean bean);

        void getHotGamesFail();
    }
}
