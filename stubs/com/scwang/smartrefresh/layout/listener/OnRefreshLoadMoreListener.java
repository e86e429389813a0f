// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here:
// told when a pull down asks for a refresh or a pull up asks for the next page.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
