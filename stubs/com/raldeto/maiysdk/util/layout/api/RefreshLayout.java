/*
 * Stand-in for the pull-to-refresh library (SmartRefreshLayout) that the SDK bundles under
 * util.layout: the refresh layout as its listeners see it.
 */
package com.raldeto.maiysdk.util.layout.api;

public interface RefreshLayout {
    /**
     * Returns void here, unlike the library's finishRefresh, which returns the layout for
     * chaining.
     */
    void finishRefresh();

    void finishLoadMore(boolean success);
}
