/*
 * Shows a full-screen result toast with a Lottie animation and closes it by itself two seconds
 * after it appears. The static show method builds the popup through XPopup with back-press and
 * outside-touch dismissal turned off and no shadow, then returns the instance. onCreate reads flag
 * to decide which text view, icon and animation to show, fills the text from res, and then starts
 * the TaskScheduler singleton. onShow schedules the automatic dismiss.
 */
package com.lantevel.media.ui.tools.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lantevel.media.R;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ui.tools.ImageLoader;
import com.lantevel.media.ui.tools.TaskScheduler;

public class BoxAniDialog extends FullScreenPopupView {
    private TextView textView;
    private TextView textView2;
    private ImageView icon;
    /**
     * res is the raw text passed through StringUtils.format for flags 1, 2 and 5; flags 3 and 4
     * never read it.
     */
    private String res;
    /**
     * flag picks both the entry animation in show and the layout variant in onCreate; values
     * outside 1 to 5 match no case.
     */
    private int flag;
    private Context context;

    public BoxAniDialog(@NonNull Context context, String res, int flag) {
        super(context);
        this.context = context;
        this.res = res;
        this.flag = flag;
    }

    /**
     * Flags 4 and 5 are the variants that centre the toast in onCreate, and they get a
     * scale-from-centre entry. Every other flag scrolls in from the bottom. The callback handlers
     * are all empty, and onBackPressed returns false.
     */
    public static BoxAniDialog show(Context context, String res, int flag) {
        BoxAniDialog activePopLayerDialog = new BoxAniDialog(context, res, flag);
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {

                    }

                }).popupAnimation((flag==4||flag==5)? PopupAnimation.ScaleAlphaFromCenter:PopupAnimation.ScrollAlphaFromBottom).asCustom(activePopLayerDialog)
                .show();

        return activePopLayerDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        textView = (TextView) findViewById(R.id.textView);
        icon = (ImageView) findViewById(R.id.icon);
        textView2 = (TextView) findViewById(R.id.textView2);
        LottieAnimationView resultAniView = findViewById(R.id.resultAniView);

        // Any flag outside 1 to 5 falls through the switch, which leaves the inflated layout
        // untouched and plays no animation.
        switch (flag) {
            // Flag 1 shows the first text view with the icon and plays the right-answer animation
            // at 0.7.
            case 1:
                textView.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
                textView.setText(StringUtils.format(res));
                icon.setVisibility(View.VISIBLE);
                ImageLoader.playLottieAnimation(context, resultAniView, "answer_right.json", "images_right/", 0.7f);
                break;
            // Flag 2 shows only the second text view, hides the icon and plays the wrong-answer
            // animation at the same 0.7.
            case 2:
                textView.setVisibility(View.GONE);
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(StringUtils.format(res));
                icon.setVisibility(View.GONE);
                ImageLoader.playLottieAnimation(context, resultAniView, "answer_wrong.json", "images_wrong/", 0.7f);
                break;
            // Flag 3 hides the doubleCoin block, leaves the text views as inflated and plays the
            // right-answer animation at the smaller 0.55.
            case 3:
                findViewById(R.id.doubleCoin).setVisibility(View.GONE);
                ImageLoader.playLottieAnimation(context, resultAniView, "answer_right.json", "images_right/", 0.55f);
                break;
            case 4:
                // Flag 4 does the same as flag 3, but first moves the toast to the middle of the
                // screen.
                LinearLayout v_parent = findViewById(R.id.layout_toast);
                // The cast requires layout_toast to sit directly inside a FrameLayout. Centre
                // gravity together with a zero bottom margin drops any offset the layout gave it.
                FrameLayout.LayoutParams v_param = (FrameLayout.LayoutParams) v_parent.getLayoutParams();
                v_param.gravity = Gravity.CENTER;
                v_param.bottomMargin = 0;
                v_parent.setLayoutParams(v_param);
                RelativeLayout doubleCoin = findViewById(R.id.doubleCoin);
                doubleCoin.setVisibility(View.GONE);
                ImageLoader.playLottieAnimation(context, resultAniView, "answer_right.json", "images_right/", 0.55f);
                break;
            // Flag 5 repeats flag 1's text, icon and 0.7 animation, and also applies flag 4's
            // centring.
            case 5:
                LinearLayout v_parent2 = findViewById(R.id.layout_toast);
                FrameLayout.LayoutParams v_param2 = (FrameLayout.LayoutParams) v_parent2.getLayoutParams();
                v_param2.gravity = Gravity.CENTER;
                v_param2.bottomMargin = 0;
                v_parent2.setLayoutParams(v_param2);
                textView.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
                textView.setText(StringUtils.format(res));
                icon.setVisibility(View.VISIBLE);
                ImageLoader.playLottieAnimation(context, resultAniView, "answer_right.json", "images_right/", 0.7f);
                break;

        }
        // The scheduler is started on every creation, whatever the flag.
        TaskScheduler.getInstance().start();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Posting on this view means the dismiss runs on its handler 2 × 1000 = 2000 ms after the
        // show animation begins.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2*1000);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_toast_receivedcoins;
    }
}
