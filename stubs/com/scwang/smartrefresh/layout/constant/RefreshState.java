// Stands in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.constant.RefreshState (not served):
// the states of a refresh layout that the code names.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpCanceled,
    ReleaseToLoad,
    Refreshing,
    RefreshFinish
}
