// Stand-in for the SmartRefreshLayout library (1.x package): only the members the app calls,
// written from those calls. The registry's 2.x build is linked against the old support library.
package com.scwang.smartrefresh.layout.api;

/** What a refresh listener is handed: the layout that is refreshing. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
