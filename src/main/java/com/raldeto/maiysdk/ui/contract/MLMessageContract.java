/*
 * Callbacks for the message list: the fetched MLMessageInfo on success, or a failure with no
 * detail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.MLMessageInfo;

public interface MLMessageContract {
    interface View {
        void getMessageListSuccess(MLMessageInfo info);

        void getMessageListFail();
    }
}
