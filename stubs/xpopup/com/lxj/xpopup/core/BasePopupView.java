// Stand-in for the XPopup library: only the members the app calls, written from those calls.
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup laid over the whole activity (added to its decor view): the shadow, if asked, is this
 * view's background, and the layout of getPopupLayoutId, inflated on the first show, is its one
 * child (the content). Show and dismiss animate, then end in onShow / onDismiss and the callback.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW = 0x7F000000;
    public PopupInfo popupInfo;
    protected PopupStatus popupStatus = PopupStatus.Dismiss;
    private PopupAnimator animator;
    private Runnable dismissTask;
    private final Runnable afterShow = () -> {
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow();
    };
    private final Runnable afterDismiss = () -> {
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss();
        Runnable task = dismissTask;
        dismissTask = null;
        if (task != null) task.run();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this); // last: onDismiss may still post
    };

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getPopupLayoutId();

    protected int getImplLayoutId() {
        return -1;
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** Adds the popup over the activity, creates its content on the first show, and animates it in. */
    public BasePopupView show() {
        if (getParent() != null) return this;
        if (popupInfo.decorView == null) popupInfo.decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        popupInfo.decorView.addView(this, new LayoutParams(-1, -1));
        popupStatus = PopupStatus.Showing;
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (getChildCount() == 0) {
            addView(LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false));
            initPopupContent();
            onCreate();
            if (callback != null) callback.onCreated();
        }
        if (callback != null) callback.beforeShow();
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        doShowAnimation();
        doAfterShow();
        return this;
    }

    /** Runs once, after the content is inflated and before onCreate. */
    protected void initPopupContent() {
        if (popupInfo.isMoveUpToKeyboard) setOnApplyWindowInsetsListener((v, insets) -> {
            setPadding(0, 0, 0, insets.getInsets(WindowInsets.Type.ime()).bottom);
            return insets;
        });
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void doShowAnimation() {
        animator = popupInfo.customAnimator != null ? popupInfo.customAnimator : new PopupAnimator(null, popupInfo.popupAnimation);
        animator.targetView = getPopupContentView();
        animator.initAnimator();
        animator.animateShow();
        shadow(true);
    }

    protected void doDismissAnimation() {
        if (animator != null) animator.animateDismiss();
        shadow(false);
    }

    private void shadow(boolean show) {
        if (!popupInfo.hasShadowBg) return;
        ValueAnimator a = ValueAnimator.ofObject(new ArgbEvaluator(), show ? 0 : SHADOW, show ? SHADOW : 0);
        a.addUpdateListener(v -> setBackgroundColor((Integer) v.getAnimatedValue()));
        a.setDuration(XPopup.getAnimationDuration()).start();
    }

    /** Ends the show once the animation has run; a second call in the meantime ends it once. */
    protected void doAfterShow() {
        removeCallbacks(afterShow);
        postDelayed(afterShow, XPopup.getAnimationDuration());
    }

    /** Removes the popup once the animation has run; a second call in the meantime does it once. */
    protected void doAfterDismiss() {
        removeCallbacks(afterDismiss);
        postDelayed(afterDismiss, XPopup.getAnimationDuration());
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) return;
        popupStatus = PopupStatus.Dismissing;
        removeCallbacks(afterShow);
        clearFocus();
        doDismissAnimation();
        doAfterDismiss();
    }

    /** Dismisses, then runs the task once the popup is gone. */
    public void dismissWith(Runnable task) {
        dismissTask = task;
        dismiss();
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        View c = getPopupContentView();
        if (c != null && popupInfo.maxHeight > 0 && c.getMeasuredHeight() > popupInfo.maxHeight) {
            c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(popupInfo.maxHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View c = getPopupContentView();
        if (c != null) c.offsetTopAndBottom(popupInfo.offsetY);
    }

    /** A tap beside the content dismisses when dismissOnTouchOutside; touches never pass through. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = getPopupContentView();
        if (e.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside && (c == null
                || e.getX() < c.getLeft() || e.getX() > c.getRight() || e.getY() < c.getTop() || e.getY() > c.getBottom())) {
            dismiss();
        }
        return true;
    }

    /** Back dismisses when dismissOnBackPressed and the callback does not keep the popup. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(e);
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (e.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed
                && (callback == null || !callback.onBackPressed())) {
            dismiss();
        }
        return true;
    }
}
