/*
 * Lets the parent take over a drag that keeps going past an edge: pulling down at the top, or
 * pushing up at the bottom. mCanScroll is cleared during a move and restored on up or cancel.
 * While it is true the view scrolls itself and stops the parent intercepting. Otherwise it lets
 * the parent intercept and returns false. The bottom check depends on setParentHeight; until that
 * is called parentHeight stays 0.
 */
package com.lantevel.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class CustomScrollView extends NestedScrollView {
    /**
     * 是否可以滚动
     */
    private boolean mCanScroll = true;
    /**
     * 在滚动view的父容器高度
     */
    private int parentHeight;
    /**
     * 触摸的y轴坐标
     */
    private float mDownY;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY(); //记录下落点y轴的坐标
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int scrollY = getScrollY();
            //在顶部继续下拉或在底部继续上拉时，交给父容器处理
            if (scrollY == 0 && (mDownY - event.getY()) <= -10
                    || getChildAt(0).getMeasuredHeight() <= (scrollY + parentHeight) && (mDownY - event.getY()) >= 10
            ) {
                // At the top, touching down at y 300 and moving to 315 gives 300 − 315 = −15 ≤
                // −10, so the parent takes over. At the bottom, with child height 1000, scrollY
                // 400 and parentHeight 600, it needs 1000 ≤ 1000 and an upward move of at least
                // 10. Once cleared, the flag stays false until the gesture ends.
                mCanScroll = false;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mCanScroll = true;
        }

        if (mCanScroll) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(event);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
            // Returning false leaves the gesture unconsumed by this view.
            return false;
        }
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }
}
