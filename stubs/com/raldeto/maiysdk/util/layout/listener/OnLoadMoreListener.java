/*
 * Stand-in for the pull-to-refresh library (SmartRefreshLayout) that the SDK bundles under
 * util.layout: called when the user pulls up at the end of the content.
 */
package com.raldeto.maiysdk.util.layout.listener;

import com.raldeto.maiysdk.util.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
