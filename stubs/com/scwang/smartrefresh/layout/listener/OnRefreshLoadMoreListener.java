// Stands in for SmartRefreshLayout 1.1's listener.OnRefreshLoadMoreListener (not served).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
