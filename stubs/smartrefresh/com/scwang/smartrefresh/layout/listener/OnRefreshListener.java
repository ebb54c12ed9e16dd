// Stand-in for the SmartRefreshLayout library (1.x package): only the members the app calls,
// written from those calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
