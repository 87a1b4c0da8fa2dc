// Stands in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.api.RefreshFooter (not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
