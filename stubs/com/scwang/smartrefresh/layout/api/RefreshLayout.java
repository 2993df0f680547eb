// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout as its refresh and load-more
// listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
