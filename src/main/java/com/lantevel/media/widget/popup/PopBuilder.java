package com.lantevel.media.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window built from a layout. The binder gets the inflated view just before the popup
 * shows. A touch outside dismisses it unless setCancelOutside(false).
 */
public class PopBuilder {
    public interface Binder {
        void bind(View view, PopBuilder pop);
    }

    protected final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    protected View contentView;
    private final Context context;
    private int layoutRes;
    private Binder binder;

    protected PopBuilder(Context context) {
        this.context = context;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    public static PopBuilder create(Context context) {
        return new PopBuilder(context);
    }

    public PopBuilder setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PopBuilder setCancelOutside(boolean cancelOutside) {
        window.setOutsideTouchable(cancelOutside);
        return this;
    }

    public PopBuilder setBinder(Binder binder) {
        this.binder = binder;
        return this;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    protected View build() {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        window.setContentView(contentView);
        if (binder != null) {
            binder.bind(contentView, this);
        }
        return contentView;
    }

    /**
     * yGravity 1 puts the popup above the anchor, anything else below it; xGravity 3 lines up the
     * left edges, anything else centres it on the anchor. x and y shift it further; it is kept
     * within the anchor's window horizontally.
     */
    public void showAnchor(View anchor, int yGravity, int xGravity, int x, int y) {
        View view = build();
        int width = window.getWidth();
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int px = (xGravity == 3 ? loc[0] : loc[0] + (anchor.getWidth() - view.getMeasuredWidth()) / 2) + x;
        int py = (yGravity == 1 ? loc[1] - view.getMeasuredHeight() : loc[1] + anchor.getHeight()) + y;
        px = Math.max(0, Math.min(px, anchor.getRootView().getWidth() - view.getMeasuredWidth()));
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, px, py);
    }
}
