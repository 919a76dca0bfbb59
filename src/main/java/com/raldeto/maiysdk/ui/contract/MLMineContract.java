/*
 * Account-data callbacks that the 我的, phone-binding and real-name pages all implement, each paired
 * with MLMinePresenter.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.MineBean;

public interface MLMineContract {
    interface View {
        void requestDataSuccess(MineBean bean);

        void requestDataFail();
    }
}
