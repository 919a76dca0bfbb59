/*
 * Callbacks for the small-account list: the fetched SmallAccountInfo on success, or a failure with
 * no detail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.SmallAccountInfo;

public interface SmallAccountContract {
    interface View {
        void getAltListSuccess(SmallAccountInfo info);

        void getAltListFail();
    }
}
