// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library: only the members the app calls, written from those calls.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/** The load-more footer: a layout with one view per state; convert shows the one of the current state. */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone;

    public void setLoadMoreStatus(int status) { mLoadMoreStatus = status; }

    public int getLoadMoreStatus() { return mLoadMoreStatus; }

    public final void setLoadMoreEndGone(boolean gone) { mLoadMoreEndGone = gone; }

    public final boolean isLoadEndGone() { return mLoadMoreEndGone; }

    public void convert(BaseViewHolder holder) {
        show(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING);
        show(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        show(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        View v = holder.getView(id);
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
