package com.lantevel.media.ui.fragment.base;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.tools.EmptyLoadMoreView;
import com.lantevel.media.widget.RecycleViewDivider;

/**
 * A BaseFragment around a paged list (recyclerView). getInitData() loads the first page through
 * getData(true) and the adapter's load-more asks getData(false) for the next one; a subclass sends
 * page and size, then passes the reply through preProcess, sets hasMoreData, adds the rows and
 * calls afterProcess (or afterFailProcess on an error).
 */
public abstract class BaseListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /**
     * The page to request, from 1.
     */
    protected int page = 1;
    protected int size = 10;
    protected boolean hasMoreData = true;
    private boolean isRefresh;

    @Override
    protected void getInitData() {
        getData(true);
    }

    /**
     * A subclass requests the page here, after this call; isRefresh starts again at page 1.
     */
    protected void getData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 1;
        }
    }

    /**
     * Called when a refresh has cleared the old rows.
     */
    protected void doAfterClearData() {
    }

    /**
     * A reply came: the refresh ends, and a refresh's reply replaces the rows shown.
     */
    protected void preProcess(BaseQuickAdapter adapter) {
        finishRefresh();
        if (isRefresh) {
            isRefresh = false;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            doAfterClearData();
        }
    }

    protected void afterProcess(BaseQuickAdapter adapter) {
        afterProcess(adapter, false);
    }

    /**
     * The rows are in: with more data the next page is due, else the load-more row shows the end
     * (or goes, with endGone).
     */
    protected void afterProcess(BaseQuickAdapter adapter, boolean endGone) {
        if (hasMoreData) {
            page++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(endGone);
        }
    }

    protected void afterFailProcess(BaseQuickAdapter adapter, String message) {
        finishRefresh();
        adapter.loadMoreFail();
        ToastUtil.showBottom(activity, message);
    }

    protected void addLoadMoreListener(BaseQuickAdapter adapter) {
        adapter.setLoadMoreView(new EmptyLoadMoreView());
        adapter.setOnLoadMoreListener(() -> getData(false), recyclerView);
    }

    /**
     * The view an empty list shows.
     */
    protected View createNoContentView() {
        return new View(activity);
    }

    /**
     * A gap of dp below each row.
     */
    protected void setVerticalRecyclerviewDivider(float dp) {
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, DisplayUtils.dpToPx(dp), Color.TRANSPARENT));
    }

    /**
     * A line of dp in the colour colorRes below each row.
     */
    protected void setRecyclerviewDivider(float dp, int colorRes) {
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, DisplayUtils.dpToPx(dp), getResources().getColor(colorRes)));
    }
}
