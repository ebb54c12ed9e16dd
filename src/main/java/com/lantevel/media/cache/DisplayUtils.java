package com.lantevel.media.cache;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Screen size, dp to px, and the small view animations the screens share. Sizes are px.
 */
public class DisplayUtils {
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Records the screen size from the activity's window; until then the system metrics serve.
     */
    public static void initScreen(Activity activity, WindowManager windowManager, boolean force) {
        if (screenWidth > 0 && !force) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth > 0 ? screenWidth : metrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : metrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPix(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPxInt(int dp) {
        return dpToPx(dp);
    }

    /**
     * A number the ad managers read (their retry count and timeout): the value itself.
     */
    public static int getValue(int value) {
        return value;
    }

    public static void showWithAnim(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().cancel();
        view.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Fades the view out and then hides it, unless its screen is gone by then.
     */
    public static void hideWithAnim(View view, boolean destroyed) {
        if (destroyed) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(300).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /**
     * Starts one pulse: the view shrinks to minScale, swells to maxScale and shakes by degrees,
     * over duration ms. The caller sets the repeats on the returned animator.
     */
    public static ObjectAnimator startPulseAnimator(ImageView view, float minScale, int maxScale, int degrees, int duration) {
        Keyframe[] scale = {Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.2f, minScale), Keyframe.ofFloat(0.6f, maxScale * 1.1f), Keyframe.ofFloat(1f, 1f)};
        PropertyValuesHolder sx = PropertyValuesHolder.ofKeyframe(View.SCALE_X, scale);
        PropertyValuesHolder sy = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scale);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.3f, -degrees), Keyframe.ofFloat(0.5f, degrees), Keyframe.ofFloat(0.7f, -degrees), Keyframe.ofFloat(1f, 0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, sx, sy, rotation).setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * A tapping hand: the view moves down and back without end.
     */
    public static void startHandAnimation(Context context, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, dpToPx(12), 0f).setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        bindToWindow(view, animator);
    }

    /**
     * A button that asks to be pressed: it swells and shrinks without end.
     */
    public static void styleButton(Context context, View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f)).setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        bindToWindow(view, animator);
    }

    /**
     * Dims the view, as the shade around what a guide points at.
     */
    public static void styleView(View view) {
        view.setBackgroundColor(Color.parseColor("#B3000000"));
    }

    /**
     * Fits a dialog's content to the screen: 5/6 of the screen width.
     */
    public static void adaptView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = getScreenWidth() * 5 / 6;
            view.setLayoutParams(params);
        }
    }

    private static void bindToWindow(View view, final ValueAnimator animator) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
    }

    private static DisplayMetrics metrics() {
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }
}
