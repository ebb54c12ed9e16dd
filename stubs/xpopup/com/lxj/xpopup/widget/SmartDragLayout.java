// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/**
 * Bottom sheet holder: open() slides its first child up from below the screen, close() slides it
 * back down, each telling the OnCloseListener at its end. The child can be dragged down (on parts
 * that take no touch themselves) to close; a tap above it closes when dismissOnTouchOutside.
 */
public class SmartDragLayout extends FrameLayout {
    private boolean drag = true, touchOutside = true, shadow = true, outside;
    private float downY;
    private OnCloseListener listener;

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDrag(boolean b) {
        drag = b;
    }

    public void dismissOnTouchOutside(boolean b) {
        touchOutside = b;
    }

    public void hasShadowBg(boolean b) {
        shadow = b;
    }

    public void setOnCloseListener(OnCloseListener l) {
        listener = l;
    }

    public void open() {
        slide(true);
    }

    public void close() {
        slide(false);
    }

    private void slide(boolean open) {
        View c = getChildAt(0);
        float h = Math.max(getRootView().getHeight(), 1);
        if (open) c.setTranslationY(h);
        ValueAnimator a = ValueAnimator.ofFloat(c.getTranslationY(), open ? 0 : h).setDuration(XPopup.getAnimationDuration());
        a.addUpdateListener(v -> {
            float y = (float) v.getAnimatedValue();
            c.setTranslationY(y);
            if (shadow) setBackgroundColor((Integer) new ArgbEvaluator().evaluate(1 - y / h, 0, 0x7F000000));
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener == null) return;
                if (open) listener.onOpen();
                else listener.onClose();
            }
        });
        a.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = getChildAt(0);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                outside = downY < c.getTop() + c.getTranslationY();
                return outside ? touchOutside : drag;
            case MotionEvent.ACTION_MOVE:
                if (!outside) c.setTranslationY(Math.max(0, e.getY() - downY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (outside || c.getTranslationY() > c.getHeight() / 3f) close();
                else c.animate().translationY(0);
        }
        return true;
    }

    public interface OnCloseListener {
        void onClose();

        void onOpen();
    }
}
