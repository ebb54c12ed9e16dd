/*
 * Lays out two children and moves the second with a ViewDragHelper: touches reach the helper
 * through onInterceptTouchEvent and onTouchEvent, DragCallback clamps the panel's top and updates
 * slideOffset and state, and the settle runnable moves it frame by frame after a release or a
 * setPanelState call. slideOffset and state are shared by layout, touch dispatch and the callback.
 * Listeners hear every position change and every state change.
 */
package com.lantevel.media.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.lantevel.media.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the main content (first child, filling the layout) and a panel (second child) that slides
 * up over it. Collapsed, the panel shows its top home_umano_panel_height pixels at the bottom;
 * expanded, its bottom meets the layout's bottom; hidden, it sits just below the bottom edge. The
 * slide offset is 0 collapsed and 1 expanded, and goes negative below the collapsed line.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * DRAGGING covers any movement, including a settle after setPanelState; the final state is set
     * when the helper goes idle.
     */
    public enum PanelState {EXPANDED, COLLAPSED, HIDDEN, DRAGGING}

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * A copy-on-write list lets listeners be added while a notification loop is running.
     */
    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private final ViewDragHelper dragHelper;
    private final int panelHeight;
    /**
     * Until setPanelState or a drag changes it, the first layout places the panel collapsed.
     */
    private PanelState state = PanelState.COLLAPSED;
    private float slideOffset;
    private View scrollableView;
    private OnClickListener fadeOnClickListener;
    /**
     * Position of the last ACTION_DOWN, used by the fade tap and the scrollable-view check.
     */
    private float downX, downY;
    private boolean fadeTouch;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = getResources().getDimensionPixelSize(R.dimen.home_umano_panel_height);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
        // Flings slower than 400 dp per second, converted here to pixels, are reported to
        // onViewReleased as zero velocity.
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    /**
     * Gets a tap that starts outside the panel while the panel is above its collapsed line.
     */
    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    /**
     * While expanded, a drag that starts on this view scrolls it; the panel only follows a
     * downward drag once the view is at its top.
     */
    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * Slides the panel to the given state; before the first layout the state is taken at once.
     * DRAGGING, null and calls during a finger drag are ignored.
     */
    public void setPanelState(PanelState newState) {
        View panel = panel();
        // A request for the current state does nothing, so it sends no notification.
        if (newState == null || newState == PanelState.DRAGGING || newState == state
                || dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            return;
        }
        // Without a layout the positions are unknown; the next onLayout puts the panel at topFor
        // of the new state.
        if (panel == null || !isLaidOut()) {
            setStateInternal(newState);
        } else if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), topFor(newState))) {
            ViewCompat.postOnAnimation(this, settle);
        } else {
            setStateInternal(newState);
        }
    }

    private View panel() {
        // Null with fewer than two children, which every caller checks.
        return getChildAt(1);
    }

    private int slideRange() {
        View panel = panel();
        // Example: a panel measured 800 px tall with a panel height of 120 px has a range of 680
        // px.
        return panel == null ? 0 : panel.getMeasuredHeight() - panelHeight;
    }

    private int topFor(PanelState s) {
        // With a 1920 px layout, no bottom padding and the example panel: collapsed top 1800,
        // expanded 1120 (bottom at 1920), hidden 1920.
        int collapsed = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        return s == PanelState.EXPANDED ? collapsed - slideRange() : s == PanelState.HIDDEN ? collapsed + panelHeight : collapsed;
    }

    private float offsetFor(int top) {
        int range = slideRange();
        // Top 1460 gives (1800 - 1460) / 680 = 0.5; the hidden top 1920 gives about -0.18; a zero
        // or negative range gives 0.
        return range <= 0 ? 0 : (float) (topFor(PanelState.COLLAPSED) - top) / range;
    }

    private void setStateInternal(PanelState s) {
        // Repeated calls with the same state, such as DRAGGING on every move, notify only once.
        if (state == s) {
            return;
        }
        PanelState previous = state;
        state = s;
        for (PanelSlideListener l : listeners) {
            l.onPanelStateChanged(panel(), previous, s);
        }
    }

    private boolean isUnder(View v, float x, float y) {
        int[] own = new int[2], view = new int[2];
        getLocationOnScreen(own);
        v.getLocationOnScreen(view);
        // Touch coordinates are relative to this layout and v may sit deeper in the tree, so both
        // are compared on screen.
        float sx = own[0] + x, sy = own[1] + y;
        return sx >= view[0] && sx < view[0] + v.getWidth() && sy >= view[1] && sy < view[1] + v.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever the mode, so this layout expects a bounded size from
        // its parent.
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets the full padded width; its height follows its layout params within
            // the padded height.
            child.measure(w, getChildMeasureSpec(h, 0, child.getLayoutParams().height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View panel = panel();
        // A re-layout in mid-slide keeps the panel where the drag or the settle has put it.
        int top = state == PanelState.DRAGGING && panel != null ? panel.getTop() : topFor(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int y = child == panel ? top : getPaddingTop();
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        // Kept in step with the laid-out top, so a fade tap and listeners see the right offset
        // after layout.
        slideOffset = offsetFor(top);
    }

    /**
     * Moves a settling panel one frame on; it runs as an animation callback, not from drawing.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Returns true while the panel still has distance to cover, so the runnable reposts
            // itself until the settle ends.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SlidingUpPanelLayout.this, this);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // A fade tap needs the panel above its collapsed line and a down outside the panel;
            // the decision holds for the whole gesture.
            fadeTouch = fadeOnClickListener != null && panel != null && slideOffset > 0 && !isUnder(panel, downX, downY);
        }
        if (!fadeTouch) {
            return super.dispatchTouchEvent(ev);
        }
        // Only an up within the touch slop of the down's height counts as a tap; every event of
        // such a gesture is consumed and none reach the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) < dragHelper.getTouchSlop()) {
            playSoundEffect(SoundEffectConstants.CLICK);
            fadeOnClickListener.onClick(this);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (panel() == null) {
            return false;
        }
        // While expanded, a move that began on the scrollable view goes to it if it is upward or
        // the view can still scroll up, as canScrollVertically(-1) tells.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == PanelState.EXPANDED && scrollableView != null
                && isUnder(scrollableView, downX, downY) && (ev.getY() < downY || scrollableView.canScrollVertically(-1))) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = panel();
        // A down outside the panel is refused, so gestures aimed at the content are left alone.
        if (panel == null || ev.getActionMasked() == MotionEvent.ACTION_DOWN && !dragHelper.isViewUnder(panel, (int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == panel();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A range above zero is what lets the helper treat the panel as vertically draggable.
            return slideRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Drags stop between the expanded and collapsed tops; only setPanelState reaches
            // HIDDEN.
            return Math.min(Math.max(top, topFor(PanelState.EXPANDED)), topFor(PanelState.COLLAPSED));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            setStateInternal(PanelState.DRAGGING);
            slideOffset = offsetFor(top);
            for (PanelSlideListener l : listeners) {
                l.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        /**
         * An upward fling, or a release past the middle without a fling, expands; anything else
         * collapses.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Negative yvel is upward; released at offset 0.6 with no fling, the panel expands,
            // and any downward fling collapses it.
            boolean expand = yvel < 0 || yvel == 0 && slideOffset >= 0.5f;
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(expand ? PanelState.EXPANDED : PanelState.COLLAPSED))) {
                ViewCompat.postOnAnimation(SlidingUpPanelLayout.this, settle);
            }
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE && panel() != null) {
                // A panel that ends at offset 1 or more is EXPANDED, below 0 is HIDDEN, and
                // anything in between is COLLAPSED.
                slideOffset = offsetFor(panel().getTop());
                setStateInternal(slideOffset >= 1 ? PanelState.EXPANDED : slideOffset < 0 ? PanelState.HIDDEN : PanelState.COLLAPSED);
            }
        }
    }
}
