// Stand-in for SmartRefreshLayout 1.x's RefreshState (library not served).
package com.scwang.smartrefresh.layout.constant;

/**
 * What a refresh layout is doing.
 */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading
}
