package com.lantevel.media.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that notes where its last touch went down, before its children handle the touch:
 * the top, middle or bottom third of its height (1, 2, 3; 0 before any touch).
 */
public class TouchViewGroup extends FrameLayout {
    private int touchArea;

    public TouchViewGroup(Context context) {
        super(context);
    }

    public TouchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getHeight() > 0) {
            touchArea = Math.min(3, Math.max(1, (int) (ev.getY() * 3 / getHeight()) + 1));
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getTouchArea() {
        return touchArea;
    }
}
