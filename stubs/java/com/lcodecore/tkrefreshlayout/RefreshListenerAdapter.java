/*
 * Stand-in for tkrefreshlayout's RefreshListenerAdapter (com.lcodecore:tkrefreshlayout), which no
 * registry the build uses serves. Replaces the library class.
 */
package com.lcodecore.tkrefreshlayout;

/**
 * Callbacks of a {@link TwinklingRefreshLayout}; override the ones wanted.
 */
public abstract class RefreshListenerAdapter {

    /** A pull down past the top (or startRefresh) asks for page one again. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull up past the end asks for the next page. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
