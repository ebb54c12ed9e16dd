/*
 * Hosts an ad that MultiPriceAdManager renders into the adContentFl frame, with a six-second
 * countdown before the close button appears. show opens it centred with a shadow, and it cannot be
 * closed by back press or an outside touch. That leaves the close button and an ad error as the
 * only ways out inside the dialog. Load results are forwarded to the optional AdLoadCallback.
 * onDismiss stops the timer and clears the manager's state for the ad's release tag.
 */
package com.lantevel.media.ui.tools.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lantevel.media.R;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ad.AdLoadCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.model.ad.MPAdItem;

public class InterstitialAdDialog extends BasePopupView {
    private Context context;
    private String adType;

    /**
     * adItem is given to the manager for rendering, and its release tag is cleared on dismiss.
     */
    private MPAdItem adItem;

    /**
     * The callback may be null, and every use checks for that.
     */
    private AdLoadCallback interstitialH5CallbackListener;

    private CountDownTimer countDownTimer;

    public InterstitialAdDialog(@NonNull Context context,String adType
            , MPAdItem adItem,AdLoadCallback interstitialH5CallbackListener) {
        super(context);
        this.context = context;
        this.adType = adType;
        this.adItem = adItem;
        this.interstitialH5CallbackListener = interstitialH5CallbackListener;
    }

    public static InterstitialAdDialog show(AppCompatActivity context, String adType,MPAdItem adItem,AdLoadCallback interstitialH5CallbackListener) {
        InterstitialAdDialog allowNotificateDialog = new InterstitialAdDialog(context, adType,adItem,interstitialH5CallbackListener);
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(allowNotificateDialog).show();

        return allowNotificateDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FrameLayout imageView = findViewById(R.id.adContentFl);
        // On error the listener is told and the popup closes at once; on success the listener is
        // only told, and the popup stays open.
        MultiPriceAdManager.getInstance().directShowAdNoHolder(context, adType, imageView,adItem, new AdCallback() {
            @Override
            public void onError() {
                if(interstitialH5CallbackListener!=null) interstitialH5CallbackListener.onError();
                InterstitialAdDialog.this.dismiss();

            }

            @Override
            public void onSuccess() {
                if(interstitialH5CallbackListener!=null) interstitialH5CallbackListener.onSuccess();
            }
        });
        ImageView closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(v -> {
            dismiss();
        });
        TextView countDownTv = findViewById(R.id.countDownTv);

        // close button appears only after the countdown ends
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                countDownTv.setText(second + "s");
                Logger.log("countdown:" + countDownTv.getText().toString());
            }

            @Override
            public void onFinish() {
                Logger.log("countdown： onfinish");
                countDownTv.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Cancelling here stops onFinish from touching the views after the popup has gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adItem != null) {
            // The position state is cleared only when an ad item was supplied.
            MultiPriceAdManager.getInstance().clearPositionState(adItem.getTagForRelease());
        }
    }
    @Override
    protected int getPopupLayoutId() {
        return R.layout.layout_dialog_tasklist_interstitial;
    }
}
