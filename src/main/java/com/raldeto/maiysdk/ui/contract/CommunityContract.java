/*
 * View side of the community screen: it receives the loaded list on success, or a bare failure
 * call.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.CommunityBean;

import java.util.List;

public interface CommunityContract {
    interface View {
        void getCommunitySuccess(List<CommunityBean> beanList);

        void getCommunityFail();
    }
}
