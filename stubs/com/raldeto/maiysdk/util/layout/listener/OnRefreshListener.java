/*
 * Stand-in for the pull-to-refresh library (SmartRefreshLayout) that the SDK bundles under
 * util.layout: called when the user pulls down at the top of the content.
 */
package com.raldeto.maiysdk.util.layout.listener;

import com.raldeto.maiysdk.util.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
