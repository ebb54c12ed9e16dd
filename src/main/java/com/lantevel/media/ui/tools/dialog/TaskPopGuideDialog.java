/*
 * Draws a full-screen guide overlay that spotlights one on-screen row. The caller passes the row's
 * window position and height, and the layout is split into a region above the row, a band as tall
 * as the row, and a region below it, with an animated hand pointing at the row. The static show
 * method wraps the view in an XPopup set to ignore back presses and outside touches, so the code
 * here closes it only after a tap on one of the three regions. That tap calls
 * OnClickPlayListener.onClickPlay, when a listener is set, and then dismisses.
 */
package com.lantevel.media.ui.tools.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lantevel.media.R;
import com.lantevel.media.cache.DisplayUtils;

public class TaskPopGuideDialog extends FullScreenPopupView {

    /**
     * Window coordinates of the highlighted row; only index 1, the y value, is read.
     */
    private int[] location;
    private Context context;
    private OnClickPlayListener onClickPlayListener;
    private int height;

    public TaskPopGuideDialog(@NonNull Context context, int[] location, int height, OnClickPlayListener onClickPlayListener) {
        super(context);
        this.context = context;
        this.location = location;
        this.onClickPlayListener = onClickPlayListener;
        this.height = height;
    }

    public static TaskPopGuideDialog show(Context context, int[] location, int height, OnClickPlayListener onClickPlayListener) {
        TaskPopGuideDialog dialog = new TaskPopGuideDialog(context, location, height, onClickPlayListener);
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onShow() {

                    }
                })
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(dialog)
                .show();
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view1 = findViewById(R.id.view1);
        LinearLayout.LayoutParams view1Params = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // view1 covers everything above the row, so its height equals the row's y; for example, a
        // row at y = 600 gives a 600 px top region.
        view1Params.height = location[1];
        view1.setLayoutParams(view1Params);

        ImageView hand = findViewById(R.id.hand);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hand.getLayoutParams();
        // Puts the hand a little below the row's top: with y = 600 and height = 220, 220 / 2.2 =
        // 100, so the top margin is 700.
        layoutParams.topMargin = (int) (location[1] + height / 2.2);
        hand.setLayoutParams(layoutParams);
        DisplayUtils.startHandAnimation(context, hand);


        LinearLayout view2 = findViewById(R.id.view2);
        LinearLayout.LayoutParams view2Params = (LinearLayout.LayoutParams) view2.getLayoutParams();
        view2Params.height = height;
        view2.setLayoutParams(view2Params);

        View leftView = findViewById(R.id.leftView);
        DisplayUtils.styleView(leftView);
        View rightView = findViewById(R.id.rightView);
        DisplayUtils.styleView(rightView);

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPlayListener != null) {
                    onClickPlayListener.onClickPlay();
                }
                dismiss();
            }
        };

        view1.setOnClickListener(onClickListener);
        view2.setOnClickListener(onClickListener);
        View view3 = findViewById(R.id.view3);
        view3.setOnClickListener(onClickListener);

        // Distance view3 must start below its resting place, which is the space under the row: a
        // 2000 px screen, y 600 and height 220 give 1180.
        int view3TranslationLen = DisplayUtils.getScreenHeight() - location[1] - height;
        ValueAnimator va = ValueAnimator.ofFloat(0, 1.0f);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            float percent = Float.valueOf("" + animation.getAnimatedValue());
            // As percent rises from 0 to 1 over 250 ms, view1 slides down from -y to 0 and view3
            // slides up from the gap height to 0, closing in on the row from both sides.
            view1.setTranslationY((int) (-location[1] * (1f - percent)));

            view3.setTranslationY((int) (view3TranslationLen * (1f - percent)));
        });

        va.setTarget(this);
        va.setDuration(250);
        va.start();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_taskpopguide;
    }

    /**
     * Callback fired by a tap on any region of the overlay, just before the overlay dismisses.
     */
    public interface OnClickPlayListener {
        void onClickPlay();
    }
}
