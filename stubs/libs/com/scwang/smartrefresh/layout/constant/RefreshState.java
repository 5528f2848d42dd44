// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which can't be had here: not served by Maven Central.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, Loading
}
