// Stand-in for the EasyFloat 1.x library: only the members the app calls, written from those calls.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

/**
 * Floating views on an activity's window: each is added to the decor view at its gravity and
 * offset, found again by its tag (no tag: the default one) to be shown, hidden or dismissed.
 */
public class EasyFloat {
    private static final String KEY = "EasyFloat:";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private static View find(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(KEY + (tag == null ? "default" : tag));
    }

    public static void show(Activity activity) {
        View view = find(activity, null);
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hide(Activity activity) {
        View view = find(activity, null);
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void dismiss(Activity activity, String tag) {
        View view = find(activity, tag);
        if (view != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId, gravity = Gravity.TOP | Gravity.START, offsetX, offsetY;
        private OnInvokeView invokeView;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private boolean dragEnable = true, widthMatch;
        private String tag;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch) {
            this.widthMatch = widthMatch;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Adds the float, unless one with the same tag is already on this activity. */
        public void show() {
            if (find(activity, tag) != null) return;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout container = new FrameLayout(activity);
            container.setTag(KEY + (tag == null ? "default" : tag));
            LayoutInflater.from(activity).inflate(layoutId, container, true);
            container.setTranslationX(offsetX);
            container.setTranslationY(offsetY);
            if (dragEnable) container.setOnTouchListener(new Dragger());
            decor.addView(container, new FrameLayout.LayoutParams(widthMatch ? -1 : -2, -2, gravity));
            if (invokeView != null) invokeView.invoke(container.getChildAt(0));
        }

        private class Dragger implements View.OnTouchListener {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setTranslationX(v.getTranslationX() + e.getRawX() - lastX);
                    if (sidePattern != SidePattern.TOP) v.setTranslationY(v.getTranslationY() + e.getRawY() - lastY);
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && sidePattern == SidePattern.RESULT_HORIZONTAL) {
                    int parentWidth = ((View) v.getParent()).getWidth();
                    float toX = v.getX() + v.getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - v.getWidth();
                    v.animate().translationX(v.getTranslationX() + toX - v.getX()).start();
                }
                lastX = e.getRawX();
                lastY = e.getRawY();
                return true;
            }
        }
    }
}
