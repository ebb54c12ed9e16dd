// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup.animator;

import android.animation.ValueAnimator;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Moves the popup content (targetView) in and out as its PopupAnimation says; a custom animator
 * overrides the three methods. No animation (null or NoAnimation) leaves the content as it is.
 */
public class PopupAnimator {
    public View targetView;
    public PopupAnimation popupAnimation;

    public PopupAnimator() {
    }

    public PopupAnimator(View target, PopupAnimation popupAnimation) {
        this.targetView = target;
        this.popupAnimation = popupAnimation;
    }

    /** Puts the target where the show animation starts. */
    public void initAnimator() {
        apply(0);
    }

    public void animateShow() {
        run(0, 1);
    }

    public void animateDismiss() {
        run(1, 0);
    }

    private void run(float from, float to) {
        ValueAnimator a = ValueAnimator.ofFloat(from, to).setDuration(XPopup.getAnimationDuration());
        a.addUpdateListener(v -> apply((float) v.getAnimatedValue()));
        a.start();
    }

    /** f = 0: hidden, f = 1: at rest. */
    private void apply(float f) {
        View v = targetView;
        if (popupAnimation == null) return;
        switch (popupAnimation) {
            case ScaleAlphaFromCenter:
                v.setScaleX(.75f + .25f * f);
                v.setScaleY(.75f + .25f * f);
                v.setAlpha(f);
                break;
            case TranslateAlphaFromBottom:
                v.setAlpha(f); // and rises like TranslateFromBottom
            case TranslateFromBottom:
                v.setTranslationY((1 - f) * v.getRootView().getHeight());
                break;
            case ScrollAlphaFromBottom:
                v.setAlpha(f);
                v.setScrollY((int) ((f - 1) * v.getHeight()));
                break;
            default:
        }
    }
}
