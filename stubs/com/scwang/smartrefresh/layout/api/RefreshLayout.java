// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here:
// what a refresh/load-more listener may call back on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * This stub has only the two finish calls; the library's interface has many more.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
