package com.lantevel.media.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A number that counts from the value it shows to the new one, between an optional prefix and
 * suffix. A whole target counts in whole numbers; any other shows up to two decimals.
 */
public class NumCount extends TextView {
    private static final DecimalFormat FORMAT = new DecimalFormat("0.##");
    private float value;
    private ValueAnimator animator;

    public NumCount(Context context) {
        super(context);
    }

    public NumCount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountText(float count, String prefix, String suffix) {
        if (animator != null) {
            animator.cancel();
        }
        String pre = prefix == null ? "" : prefix, post = suffix == null ? "" : suffix;
        boolean whole = count == Math.rint(count);
        animator = ValueAnimator.ofFloat(value, count).setDuration(500);
        animator.addUpdateListener(a -> {
            value = (float) a.getAnimatedValue();
            setText(pre + (whole ? String.valueOf(Math.round(value)) : FORMAT.format(value)) + post);
        });
        animator.start();
    }
}
