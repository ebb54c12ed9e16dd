// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library: only the members the app calls, written from those calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a data list, bound item by item in convert(). Rows are laid out as
 * header, data, footer, load-more; with no data an empty view, if set, is the only row.
 * Positions given to listeners and getItem are data positions (header not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222, FOOTER_VIEW = 0x333, EMPTY_VIEW = 0x555;
    private static final int DEF_LOADING = View.generateViewId(), DEF_FAIL = View.generateViewId();

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemLongClickListener { boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position); }

    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    public interface SpanSizeLookup { int getSpanSize(GridLayoutManager gridLayoutManager, int position); }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout, mFooterLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private SpanSizeLookup mSpanSizeLookup;
    private boolean mLoading, mNextLoadEnable, mLoadMoreEnable;
    private int mPreLoadNumber = 1;
    /** Used until setLoadMoreView: built in code, a spinner while loading and a retry icon after a failure. */
    private LoadMoreView mLoadMoreView = new LoadMoreView() {
        @Override public int getLayoutId() { return 0; }
        @Override protected int getLoadingViewId() { return DEF_LOADING; }
        @Override protected int getLoadFailViewId() { return DEF_FAIL; }
        // Unlike the library's default load-more view, which has an end view for a finished list,
        // this default gives none (id 0).
        @Override protected int getLoadEndViewId() { return 0; }
    };

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) { this(0, data); }

    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    protected abstract void convert(K helper, T item);

    // ---- data

    public List<T> getData() { return mData; }

    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) { addData(mData.size(), data); }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        sizeChanged(1);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        sizeChanged(newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        int p = position + getHeaderLayoutCount();
        notifyItemRemoved(p);
        notifyItemRangeChanged(p, mData.size() - position);
        sizeChanged(0);
    }

    /** When the list was empty before (or is now), the empty view and load-more rows change too. */
    private void sizeChanged(int added) {
        if (mData.size() == added) notifyDataSetChanged();
    }

    // ---- header, footer, empty view

    public int getHeaderLayoutCount() { return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1; }

    private int getFooterLayoutCount() { return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1; }

    private int getEmptyViewCount() { return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0; }

    private static LinearLayout newLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Puts the view first in the header, in place of the one there. */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newLayout(header.getContext());
        if (mHeaderLayout.getChildCount() > 0) mHeaderLayout.removeViewAt(0);
        mHeaderLayout.addView(header, 0);
        notifyDataSetChanged();
        return 0;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newLayout(footer.getContext());
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    /** Shown, filling the list, while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // The frame always fills the list here, while the library copies width and height from
            // the empty view's own layout params when it has any.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() { return mEmptyLayout; }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) { mOnItemClickListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { mOnItemChildClickListener = listener; }

    public OnItemChildClickListener getOnItemChildClickListener() { return mOnItemChildClickListener; }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) { mOnItemLongClickListener = listener; }

    public void setSpanSizeLookup(SpanSizeLookup lookup) { mSpanSizeLookup = lookup; }

    // ---- load more

    /** The listener is called (posted on the list) when a row within the pre-load number of the end is bound. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mNextLoadEnable = mLoadMoreEnable = true;
        mLoading = false;
        if (recyclerView != null) mRecyclerView = recyclerView;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) { mLoadMoreView = loadMoreView; }

    public void setPreLoadNumber(int preLoadNumber) { if (preLoadNumber > 1) mPreLoadNumber = preLoadNumber; }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) return 0;
        return !mNextLoadEnable && mLoadMoreView.isLoadEndGone() ? 0 : 1;
    }

    private int getLoadMorePosition() { return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount(); }

    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int now = getLoadMoreViewCount();
        if (old == 1 && now == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (old == 0 && now == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMorePosition());
        }
    }

    private void setLoadMoreStatus(int status) {
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(status);
        notifyItemChanged(getLoadMorePosition());
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        mNextLoadEnable = true;
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void loadMoreEnd() { loadMoreEnd(false); }

    /** No more data: shows the end view, or with gone=true removes the load-more row. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) return;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            mLoading = false;
            notifyItemRemoved(getLoadMorePosition());
        } else {
            setLoadMoreStatus(LoadMoreView.STATUS_END);
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - mPreLoadNumber
                || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) return;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            mRecyclerView.post(() -> { if (mRequestLoadMoreListener != null) mRequestLoadMoreListener.onLoadMoreRequested(); });
        }
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) return 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) return EMPTY_VIEW;
        int p = position - getHeaderLayoutCount();
        if (p < 0) return HEADER_VIEW;
        if (p < mData.size()) return getDefItemViewType(p);
        return p - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) { return 0; }

    private static boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == LOADING_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(createLoadMoreView(parent));
            holder.itemView.setOnClickListener(v -> {
                if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_FAIL) return;
                mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                notifyItemChanged(getLoadMorePosition());
            });
        } else if (isFixedViewType(viewType)) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout : viewType == FOOTER_VIEW ? mFooterLayout : mEmptyLayout;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            holder = createBaseViewHolder(view);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        holder.adapter = this;
        return holder;
    }

    private View createLoadMoreView(ViewGroup parent) {
        if (mLoadMoreView.getLayoutId() != 0) return mLayoutInflater.inflate(mLoadMoreView.getLayoutId(), parent, false);
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar loading = new ProgressBar(mContext);
        loading.setId(DEF_LOADING);
        ImageView fail = new ImageView(mContext);
        fail.setId(DEF_FAIL);
        fail.setImageResource(android.R.drawable.ic_popup_sync);
        layout.addView(loading, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        layout.addView(fail, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return layout;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) { return createBaseViewHolder(parent, mLayoutResId); }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /** Builds the holder class named by the subclass's type argument (an inner class gets this adapter as its outer instance). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            if (!(c.getGenericSuperclass() instanceof ParameterizedType)) continue;
            for (Type t : ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()) {
                if (!(t instanceof Class) || t == BaseViewHolder.class || !BaseViewHolder.class.isAssignableFrom((Class<?>) t)) continue;
                Class<?> z = (Class<?>) t;
                try {
                    boolean inner = z.isMemberClass() && !Modifier.isStatic(z.getModifiers());
                    Constructor<?> k = inner ? z.getDeclaredConstructor(z.getEnclosingClass(), View.class) : z.getDeclaredConstructor(View.class);
                    k.setAccessible(true);
                    return (K) (inner ? k.newInstance(this, view) : k.newInstance(view));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private void bindViewClickListener(K holder) {
        if (mOnItemClickListener != null) holder.itemView.setOnClickListener(v ->
                mOnItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
        if (mOnItemLongClickListener != null) holder.itemView.setOnLongClickListener(v ->
                mOnItemLongClickListener.onItemLongClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            mLoadMoreView.convert(holder);
        } else if (!isFixedViewType(type)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** On a grid, header, footer, load-more and empty rows take the whole width; data rows ask the SpanSizeLookup. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isFixedViewType(getItemViewType(position))) return grid.getSpanCount();
                return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
            }
        });
    }
}
