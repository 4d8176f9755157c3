// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (library not served): the calls the app makes.
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that refreshes its content on a pull down and loads more at its end.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();
}
