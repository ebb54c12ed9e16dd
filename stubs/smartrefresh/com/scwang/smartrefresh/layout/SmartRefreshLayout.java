// Stand-in for the SmartRefreshLayout library (1.x package): only the members the app calls,
// written from those calls. A pull on the content, while it is scrolled to its top, moves it
// down; let go past the threshold, it stays there and the listener refreshes until finishRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener listener;
    private boolean enableRefresh = true, overScrollDrag = true, refreshing;
    private float downY;
    private final int touchSlop, threshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** The content may be pulled past its top at all (with refresh off, only when this is on). */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        overScrollDrag = enabled;
        return this;
    }

    /** Bouncing back from a fling has no counterpart here: the content only moves while pulled. */
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /** Shows the pulled state after the delay and refreshes, as a pull past the threshold does. */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || refreshing || listener == null) return false;
        postDelayed(() -> {
            refreshing = true;
            View content = getChildAt(0);
            if (content != null) content.animate().translationY(threshold).setDuration(100).start();
            listener.onRefresh(this);
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        View content = getChildAt(0);
        if (content != null) content.animate().translationY(0).setDuration(200).start();
        return this;
    }

    private boolean canPull() {
        View content = getChildAt(0);
        return content != null && !refreshing && (enableRefresh || overScrollDrag) && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
                if (enableRefresh && content.getTranslationY() >= threshold && listener != null) {
                    refreshing = true;
                    content.animate().translationY(threshold).setDuration(100).start();
                    listener.onRefresh(this);
                } else {
                    finishRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRefresh();
                return true;
            default:
                return false;
        }
    }
}
