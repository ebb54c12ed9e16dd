/*
 * Builds and shows the app's modal dialogs. Most show methods take a Dialog from the caller and
 * pass it to createDimmedDialogView, which shows it, installs the inflated layout as window
 * content, sizes and dims the window, and returns the root view. The method then fills that view
 * and wires its clicks. User choices go back to the caller as what codes on a SafeHandler, as an
 * EventBus post, as an intent that opens a URL, or just as a dismiss. Static state is shared
 * across calls: the last measured screen size, a single tracked loading dialog, and a lazily
 * created Facebook CallbackManager that shareToPlatform registers on.
 */
package com.lantevel.media.ui.tools;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.lantevel.media.R;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.Platform;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.im.ImMessage;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.DrawMoneyItem;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * The one non-static method, setCallbackManager, is the only reason to hold an instance.
 */
public class DialogUtils {

    /**
     * Overwritten from the default display on every createDimmedDialogView call and read there for
     * full-width and full-height sizing.
     */
    private static int screenWidth;

    private static int screenHeight;

    /**
     * Created lazily by getInstance.
     */
    private static DialogUtils instance;

    /**
     * At most one loading dialog is tracked: showLoadingDialog replaces it and
     * dismissLoadingDialog sets it back to null.
     */
    private static QMUITipDialog loadingDialog;

    /**
     * Created on the first getCallbackManager call unless setCallbackManager supplied one before
     * that.
     */
    private static CallbackManager callbackManager;

    /**
     * Cancelable, full-width, half-dim dialog for an employment offer carried by imMessage. The
     * portrait and name are filled only when a member is attached, and the offer text and button
     * style only when a body is present.
     */
    public static void showAgreeWorkDialog(final Context context, ImMessage imMessage, final SafeHandler handler, final Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_agree_work, true, false, true, false, 0.5f, dialog);
        if (imMessage.getMember() != null) {
            SimpleDraweeView portraitSv = dialogView.findViewById(R.id.portraitSv);
            portraitSv.setImageURI(imMessage.getMember().getPortrait());
            TextView nameTV = dialogView.findViewById(R.id.nameTV);
            nameTV.setText(imMessage.getMember().getName());
        }
        if (imMessage.getBody() != null) {
            TextView tv_work_des = dialogView.findViewById(R.id.tv_work_des);
            tv_work_des.setText(context.getString(R.string.accept_employment_work_des, String.valueOf(imMessage.getBodyJson().getProfit()), String.valueOf(imMessage.getBodyJson().getDay())));
            View rl_confirm = dialogView.findViewById(R.id.rl_confirm);
            // Status 0 gets the active background and any other status the alternate one, which
            // matches the click guard below that ignores taps unless status is 0.
            rl_confirm.setBackgroundResource(imMessage.getBodyJson().getStatus() == 0 ? R.drawable.bg_corner_633eff_18 : R.drawable.bg_corner_a3b6cd_8);
        }
        dialogView.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            if (imMessage.getBody() == null || imMessage.getBodyJson().getStatus() != 0) {
                return;
            }
            // The offer goes back to the caller as what 2001 with the message itself as obj; this
            // handler does not dismiss the dialog.
            Message message = new Message();
            message.what = 2001;
            message.obj = imMessage;
            handler.sendMessage(message);
        });

        // The empty listener makes the content box clickable, so if it lies inside
        // rl_dialog_content, taps on it stop there instead of reaching the outer dismiss listener.
        dialogView.findViewById(R.id.ll_dialog_content).setOnClickListener(v -> {

        });

        dialogView.findViewById(R.id.rl_dialog_content).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Cancelable, full-width dialog whose content is a Lottie animation played from
     * answer_right.json, with its images under images_right/.
     */
    public static void showGetHiCoinsDialog(final Context context, String toastMsg, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_get_hi_coins, true, false, true, false, 0.5f, dialog);
        LottieAnimationView av_coin_result = dialogView.findViewById(R.id.av_coin_result);
        ImageLoader.playLottieAnimation(context, av_coin_result, "answer_right.json", "images_right/", 0.55F);
    }

    /**
     * Reuses the agree-work layout for a received-coins notice. Unlike showAgreeWorkDialog, it
     * listens on tv_confirm, keeps the layout's button background, and reports what 3001.
     */
    public static void showReceiveWorkIconsDialog(final Context context, ImMessage imMessage, final SafeHandler handler, final Dialog dialog) {

        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_agree_work, true, false, true, false, 0.5f, dialog);
        if (imMessage.getMember() != null) {
            SimpleDraweeView portraitSv = dialogView.findViewById(R.id.portraitSv);
            portraitSv.setImageURI(imMessage.getMember().getPortrait());
            TextView nameTV = dialogView.findViewById(R.id.nameTV);
            nameTV.setText(imMessage.getMember().getName());
        }
        if (imMessage.getBody() != null) {
            TextView tv_work_des = dialogView.findViewById(R.id.tv_work_des);
            tv_work_des.setText(context.getString(R.string.receive_work_icons_des, String.valueOf(imMessage.getBodyJson().getProfit())));
        }
        // Same guard as the offer dialog: a tap does nothing when there is no body or when the
        // status is not 0.
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (imMessage.getBody() == null || imMessage.getBodyJson().getStatus() != 0) {
                return;
            }
            Message message = new Message();
            message.what = 3001;
            message.obj = imMessage;
            handler.sendMessage(message);
        });

        dialogView.findViewById(R.id.ll_dialog_content).setOnClickListener(v -> {

        });

        dialogView.findViewById(R.id.rl_dialog_content).setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * Cancelable notice that inserts coins into the send_coins_say_hei format; tv_close dismisses
     * it.
     */
    public static void showHeiCoinsDialog(final Context context, String coins, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_hei_coins, true, false, true, false, 0.5f, dialog);
        TextView tv_coins_hint = dialogView.findViewById(R.id.tv_coins_hint);
        tv_coins_hint.setText(context.getString(R.string.send_coins_say_hei, coins));

        dialogView.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Asks the user to move to a new version. The dialog is not cancelable, logs event 10037 when
     * shown, and pulses the jump button. When MigrationCache.isFeatureDisabled and canCancel are
     * both true, it swaps the close icon for a six-second countdown that opens the migration URL.
     */
    public static void showNewVersionDialog(final Context context, Dialog dialog, boolean canCancel) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_jumptonewversion, false, false, false, false, 0.5f, dialog);
        TextView countDownTV = dialogView.findViewById(R.id.countDownTv);
        Analytics.logEvent(10037);
        ImageView jumpToNewServer = dialogView.findViewById(R.id.doJump);
        jumpToNewServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is opened only when shouldMigrate returns true; otherwise the tap does
                // nothing. Event 10038 is logged only on that path.
                final boolean migrationDone = MigrationCache.shouldMigrate(context);
                if (migrationDone) {
                    // A missing DICT_ANDROID_MIGRATION_URL config skips the intent but still logs
                    // the event.
                    CommonConfigItem commonConfigItem = UserSession.getCommonConfig(context, "DICT_ANDROID_MIGRATION_URL");
                    if (commonConfigItem != null) {
                        Uri uri = Uri.parse(commonConfigItem.getValue());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                    Analytics.logEvent(10038);
                }
            }
        });

        // Scale pulses between 0.9 and 1, taking 800 ms per leg, reversing and repeating forever.
        // It stops once the update listener sees the dialog is no longer showing and cancels the
        // animator.
        ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1f);
        animator.addUpdateListener(animation -> {
            if (!dialog.isShowing()) {
                animation.cancel();
                return;
            }
            Float value = (Float) animation.getAnimatedValue();
            jumpToNewServer.setScaleX(value);
            jumpToNewServer.setScaleY(value);
        });
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        ImageView closeIv = dialogView.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both conditions must hold: the close icon is hidden and the countdown label shown only
        // in this case.
        if(MigrationCache.isFeatureDisabled(context) && canCancel){
            closeIv.setVisibility(View.GONE);
            countDownTV.setVisibility(View.VISIBLE);
            // Ticks once a second over 6000 ms. millisUntilFinished is truncated to whole seconds,
            // so a tick at 5990 ms shows "5s".
            CountDownTimer countDownTimer = new CountDownTimer(6000,1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    countDownTV.setText(seconds + "s");
                    Logger.log("countdown:"+countDownTV.getText().toString());
                }

                @Override
                public void onFinish() {
                    Logger.log("countdown： onfinish");
                    countDownTV.setVisibility(View.GONE);
                    CommonConfigItem commonConfigItem = UserSession.getCommonConfig(context, "DICT_ANDROID_MIGRATION_URL");
                    if (commonConfigItem != null) {
                        Uri uri = Uri.parse(commonConfigItem.getValue());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                }
            };
            countDownTimer.start();
        }

    }

    /**
     * Full-width, full-height, undimmed, non-cancelable dialog whose text depends on type. Type 1
     * shows toatMsg formatted. Type 2 builds congratulate_double_coin + "+" + toatMsg + coins on
     * the dark background, so "50" becomes "<congrats>+50<coins>". Type 3 uses the
     * double_coin_toat_2_1 format. Any other type leaves the layout's own text.
     */
    public static void showNewerProfitDialog(Context activity, int type, String toatMsg, Dialog dialog) {
        View dialogView = createDimmedDialogView(activity, R.layout.layout_dialog_newerprofit, false, false, true, true, 0.0f, dialog);
        TextView contentTv = dialogView.findViewById(R.id.contentTv);
        if (type == 1) {
            contentTv.setText(StringUtils.formatText(toatMsg));
        } else if (type == 2) {
            LinearLayout contentLin = dialogView.findViewById(R.id.contentLin);
            contentLin.setBackgroundResource(R.drawable.bg_corner_303448_18);
            contentTv.setText(activity.getResources().getString(R.string.congratulate_double_coin) + "+" + toatMsg + activity.getResources().getString(R.string.coins));
        } else if (type == 3) {
            LinearLayout contentLin = dialogView.findViewById(R.id.contentLin);
            contentLin.setBackgroundResource(R.drawable.bg_corner_303448_18);
            contentTv.setText(activity.getString(R.string.double_coin_toat_2_1, toatMsg));
        }
    }

    /**
     * msg_id must be a string resource id, since it goes to setText(int). Each call first
     * dismisses any earlier loading dialog and then replaces the static reference.
     */
    public static void showLoadingDialog(final Context context, final int msg_id) {
        final QMUITipDialog.CustomBuilder loadingBuilder = new QMUITipDialog.CustomBuilder(context);
        int layoutId = R.layout.layout_app_loading_dialog;
        loadingBuilder.setContent(layoutId);
        // The previous dialog is dismissed before the static field is overwritten, so an older
        // loading dialog is not left on screen with no reference to it.
        dismissLoadingDialog();
        loadingDialog = loadingBuilder.create();

        // infoTv is looked up on the created dialog, so layout_app_loading_dialog must contain it
        // or setText throws a NullPointerException.
        TextView infoTV = loadingDialog.findViewById(R.id.infoTv);
        infoTV.setText(msg_id);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Non-cancelable rule dialog that puts the rule text in titleTv; both doKnow and iv_close
     * dismiss it.
     */
    public static void showRuleDialog(AppCompatActivity context, String rule, String rettext, Dialog dialog) {

        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_rule2, false, false, false, false, dialog);
        ((TextView) dialogView.findViewById(R.id.titleTv)).setText(StringUtils.formatText(rule));
        dialogView.findViewById(R.id.doKnow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Looked up through the dialog rather than dialogView; this finds the view because
        // createDimmedDialogView has already set the content view on the dialog's window.
        ImageView closeImg = dialog.findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialog);
            }
        });

        LinearLayout adParentLin = dialog.findViewById(R.id.adParentLin);
        FrameLayout adLayout = dialog.findViewById(R.id.adLayout);
    }

    /**
     * Cancelable withdrawal confirmation showing the amount, the fee with a leading minus, and
     * their difference. doSure reports what 1001 to the handler and then dismisses.
     */
    public static void showConfirmWithdrawDialog(Context context, DrawMoneyItem drawMoneyItem, SafeHandler handler, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_confirmwithdraw, true, false, false, false, dialog);
        ImageView closeImg = dialogView.findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialog);
            }
        });
        ((TextView) dialogView.findViewById(R.id.moneyTv)).setText(context.getResources().getString(R.string.yuan, StringUtils.formatText(drawMoneyItem.getAmount())));
        ((TextView) dialogView.findViewById(R.id.bankFeeTv)).setText("-" + context.getResources().getString(R.string.yuan, drawMoneyItem.getFinalFee_pri()));
        TextView resultMoney = dialogView.findViewById(R.id.resultMoney);
        // Both strings must parse as floats, or parseFloat throws NumberFormatException. For
        // example, amount "10.5" and fee "0.3" give 10.2, which the 0.00 pattern prints as
        // "10.20".
        float r = Float.parseFloat(drawMoneyItem.getAmount()) - Float.parseFloat(drawMoneyItem.getFinalFee_pri());
        resultMoney.setText(context.getResources().getString(R.string.yuan, new DecimalFormat("0.00").format(r)));

        ((TextView) dialogView.findViewById(R.id.doSure)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1001);
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Cancelable result dialog that falls back to detective_answer_unknow when answer is empty as
     * StringUtils.isEmpty judges it.
     */
    public static void showDetectiveResultDialog(Context context, String remindmsg, String answer, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_detective_result, true, false, false, false, dialog);
        TextView remindTv = dialogView.findViewById(R.id.titleTv);
        remindTv.setText(StringUtils.formatText(remindmsg));
        TextView answerTv = dialogView.findViewById(R.id.contentTv);
        if (!StringUtils.isEmpty(answer)) {
            answerTv.setText(answer);
        } else {
            answerTv.setText(R.string.detective_answer_unknow);
        }
    }

    /**
     * Dismiss that accepts null, used by the click handlers.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Clears the reference even when the dialog was already hidden, so a second call does nothing.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Shares mShareBean to the platform named by platform.getName(). "facebook" uses ShareDialog
     * with a result callback, "messenger" sends the same link content without one, and "whatsapp"
     * sends only the text through ACTION_SEND. A null platform returns at once, and any other name
     * does nothing.
     */
    public static void shareToPlatform(final BaseActivity activity, final Platform platform, final ShareBean mShareBean) {
        if (platform == null) return;
        final String platName = platform.getName();
        // Switching on a String throws NullPointerException when the name is null.
        switch (platName) {
            case "facebook": {
                ShareDialog shareDialog = new ShareDialog(activity);
                // Results reach this callback through the shared CallbackManager. Success shows a
                // toast, cancel is ignored, and errors are only logged.
                shareDialog.registerCallback(getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        ToastUtil.showResource(activity, R.string.share_success);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logger.log("facebook onError: " + error.getMessage());
                    }
                });

                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(mShareBean.getShareUrl()))
                        .setContentTitle(mShareBean.getTitle())
                        .setContentDescription(mShareBean.getText())
                        .build();
                shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);

                break;
            }
            case "messenger": {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(mShareBean.getShareUrl()))
                        .setContentTitle(mShareBean.getTitle())
                        .setContentDescription(mShareBean.getText())
                        .build();
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.show(linkContent);
                break;
            }
            // WhatsApp gets only getText() as plain text, not the share URL; setPackage limits
            // resolution to that one app.
            case "whatsapp": {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, mShareBean.getText());
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.whatsapp");
                // resolveActivity returns null when no activity in that package can handle the
                // intent, and the same toast is shown then. The try block covers a start that
                // fails despite a match.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showResource(activity, R.string.fail_to_open_whatsapp);
                    }
                } else {
                    ToastUtil.showResource(activity, R.string.fail_to_open_whatsapp);
                }
                break;
            }
        }
    }

    /**
     * Non-cancelable notice whose iv_close view must be a Button. It sends what 8001 when a
     * handler was given, then dismisses. coins supplies the body text, or force_close_info when
     * empty.
     */
    public static void showForceCloseDialog(Context context, String coins, SafeHandler handler, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_forceclose, false, false, false, false, dialog);
        Button btn_confirm = dialogView.findViewById(R.id.iv_close);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickGuard.isFastClick drops rapid repeat taps, so 8001 is not sent twice in
                // quick succession.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (handler != null) {
                    handler.sendEmptyMessage(8001);
                }

                dialog.dismiss();
            }
        });

        TextView remindTV = dialogView.findViewById(R.id.dialog_text);
        if (!StringUtils.isEmpty(coins)) {
            remindTV.setText(coins);
        } else {
            remindTV.setText(R.string.force_close_info);
        }
    }


    /**
     * Creates a manager lazily and returns the same one after that, until setCallbackManager
     * replaces it.
     */
    public static CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    /**
     * Cancelable, undimmed kill-count badge that closes itself after 2000 ms; killNum 3 shows
     * "X3".
     */
    public static void showInfoKillDialog(Context context, int killNum, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_infokill, true, false, false, false, 0.0f, dialog);
        ((TextView) dialogView.findViewById(R.id.numTv)).setText("X" + killNum);
        // The delayed dismiss runs even if the user has already closed the dialog; dismissing a
        // dialog that is not showing has no effect.
        new SafeHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissDialog(dialog);
            }
        }, 2000);
    }

    /**
     * msg_id is passed as the layout resource. The dialog gets the 0.7 default dim and wrap
     * sizing, and cannot be canceled.
     */
    public static View createDialogView(Context context, int msg_id, Dialog dialog) {
        return createDimmedDialogView(context, msg_id, false, false, false, false, dialog);
    }

    /**
     * Shows dialog with the inflated layoutResID as its window content and returns that view for
     * the caller to fill; the dialog must already have a window. showTitle sets both
     * cancel-on-outside-touch and back-key cancel, isAlertStyle moves the window to the top, and
     * the full flags stretch it to the screen.
     */
    public static View createDimmedDialogView(Context context, int layoutResID, boolean showTitle, boolean isAlertStyle,
                                              boolean isFullWidth, boolean isFullHeight, float dimAmount, Dialog dialog) {
        Logger.log("高度1：" + DisplayUtils.getScreenHeight());
        Logger.log("高度2：");
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display localDisplay = WM.getDefaultDisplay();
        // Written into the shared fields on every call, so later readers see the latest display
        // size.
        screenWidth = localDisplay.getWidth();
        screenHeight = localDisplay.getHeight();
        // The layout's root must be a RelativeLayout, or the cast throws ClassCastException.
        // Because it is inflated without a parent, the root's own layout_width and layout_height
        // are not applied.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutResID, null); // 声明一个弹窗视图
        // A transparent window background lets the layout's own backgrounds show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // show() comes before setContentView and setAttributes, so the dialog is already on screen
        // when its content, size, dim and gravity are applied.
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = dimAmount;
        if (isFullWidth) {
            params.width = screenWidth;
        }

        if (isFullHeight) {
            // Full height leaves out AppConfig.immersiveHeight: a 2340 px screen with
            // immersiveHeight 80 gives 2260 px.
            params.height = screenHeight - AppConfig.immersiveHeight;
        }

        dialog.getWindow().setAttributes(params);
        // FLAG_DIM_BEHIND makes dimAmount take effect; callers passing 0.0 get no dimming.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (isAlertStyle) dialog.getWindow().setGravity(Gravity.TOP);

        dialog.setCanceledOnTouchOutside(showTitle);
        dialog.setCancelable(showTitle);
        return contentView;
    }

    public static View createDimmedDialogView(Context context, int layoutResID, boolean showTitle, boolean isAlertStyle,
                                              boolean isFullWidth, boolean isFullHeight, Dialog dialog) {
        // Same as the full version, with a 0.7 dim.
        return createDimmedDialogView(context, layoutResID, showTitle, isAlertStyle, isFullWidth, isFullHeight, 0.7f, dialog);
    }

    /**
     * Double-checked locking so that concurrent first calls create only one instance.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            synchronized (DialogUtils.class) {
                if (instance == null) instance = new DialogUtils();
            }
        }

        return instance;
    }

    /**
     * Replaces the shared manager, so later Facebook share callbacks register on the caller's
     * CallbackManager.
     */
    public void setCallbackManager(CallbackManager callbackManager) {
        DialogUtils.callbackManager = callbackManager;
    }

    /**
     * Full-width, full-height, cancelable share sheet: tapping the backdrop dismisses, and each
     * share button also only dismisses.
     */
    public static void showInteractResultShareDialog(BaseActivity activity, SafeHandler handler,  Dialog dialog, ShareBean shareBean) {
        View dialogView = createDimmedDialogView(activity, R.layout.layout_dialog_interactresult_share, true, false, true, true, dialog);
        LinearLayout lin = dialogView.findViewById(R.id.lin);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lin.getLayoutParams();
        // Places lin at 202/360 of the screen width using integer math: a screen 1080 px wide
        // gives 1080*202*100/360/100 = 606 px.
        layoutParams.topMargin = DisplayUtils.getScreenWidth() * 202 * 100 / 360 / 100;
        lin.setLayoutParams(layoutParams);

        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialog);
            }
        });

        // The empty listener consumes taps on the panel, so they stop there instead of reaching
        // dialogView's dismiss listener.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
                dialog.dismiss();
            }
        };
        dialogView.findViewById(R.id.shareToPyq).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.shareToWechat).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.shareToQRCode).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.shareToQQ).setOnClickListener(shareClickListener);
        dialogView.findViewById(R.id.shareToQZone).setOnClickListener(shareClickListener);
    }

    /**
     * Cancelable two-button dialog. coins must hold at least two labels (left, then right), or
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    public static void showTwoButtonDialog(Context context, String[] coins, String content, SafeHandler handler, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_with2btns, true, false, false, false, dialog);
        Button btnLeft = dialogView.findViewById(R.id.leftBtn);
        Button btnRight = dialogView.findViewById(R.id.rightBtn);

        btnLeft.setText(coins[0]);
        btnRight.setText(coins[1]);

        // Left sends 8001 and right sends 8002, each behind the fast-click guard and only when a
        // handler exists; both then dismiss.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (handler != null) {
                    handler.sendEmptyMessage(8001);
                }

                dialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (handler != null) {
                    handler.sendEmptyMessage(8002);
                }

                dialog.dismiss();
            }
        });

        TextView remindTV = dialogView.findViewById(R.id.dialog_text);
        remindTV.setText(content);
    }

    /**
     * Cancelable gender picker: storeSex 2 checks man, 1 woman and 0 other. Any other value leaves
     * all three unchecked, while the selection still starts at 0.
     */
    public static void showSetSexDialog(Context context, int storeSex, SafeHandler handler, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_user_setsex, true, false, false, false, dialog);
        RelativeLayout manRe = dialogView.findViewById(R.id.manRe);
        RelativeLayout womanRe = dialogView.findViewById(R.id.womanRe);
        RelativeLayout otherRe = dialogView.findViewById(R.id.otherRe);
        ImageView manRb = dialogView.findViewById(R.id.manRb);
        ImageView womanRb = dialogView.findViewById(R.id.womanRb);
        ImageView otherRb = dialogView.findViewById(R.id.otherRb);

        if (storeSex == 0) {
            manRb.setImageResource(R.mipmap.ic_radiobtn_normal);
            womanRb.setImageResource(R.mipmap.ic_radiobtn_normal);
            otherRb.setImageResource(R.mipmap.ic_radiobtn_checked);
        } else if (storeSex == 1) {
            manRb.setImageResource(R.mipmap.ic_radiobtn_normal);
            womanRb.setImageResource(R.mipmap.ic_radiobtn_checked);
            otherRb.setImageResource(R.mipmap.ic_radiobtn_normal);
        } else if (storeSex == 2) {
            manRb.setImageResource(R.mipmap.ic_radiobtn_checked);
            womanRb.setImageResource(R.mipmap.ic_radiobtn_normal);
            otherRb.setImageResource(R.mipmap.ic_radiobtn_normal);
        }


        // A one-element array lets the anonymous listeners change the selection, since captured
        // locals must be effectively final.
        int[] mSex = {storeSex == 1 || storeSex == 2 ? storeSex : 0};
        manRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSex[0] = 2;
                manRb.setImageResource(R.mipmap.ic_radiobtn_checked);
                womanRb.setImageResource(R.mipmap.ic_radiobtn_normal);
                otherRb.setImageResource(R.mipmap.ic_radiobtn_normal);
            }
        });
        womanRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSex[0] = 1;
                manRb.setImageResource(R.mipmap.ic_radiobtn_normal);
                womanRb.setImageResource(R.mipmap.ic_radiobtn_checked);
                otherRb.setImageResource(R.mipmap.ic_radiobtn_normal);
            }
        });
        otherRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSex[0] = 0;
                manRb.setImageResource(R.mipmap.ic_radiobtn_normal);
                womanRb.setImageResource(R.mipmap.ic_radiobtn_normal);
                otherRb.setImageResource(R.mipmap.ic_radiobtn_checked);
            }
        });

        TextView doSure = dialogView.findViewById(R.id.doSure);
        doSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (handler != null) {
                    // Sends what 8001 with the selected code, boxed as an Integer, in obj; the
                    // dialog is left open here.
                    Message message = new Message();
                    message.what = 8001;
                    message.obj = mSex[0];
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Non-cancelable dialog showing value in the myworker_yesterday_income format; iv_close, a
     * RelativeLayout, only dismisses.
     */
    public static void showHomeReceiveDialog(Context context, String value, Dialog dialog) {
        View dialogView = createDimmedDialogView(context, R.layout.layout_dialog_home_receive, false, false, false, false, 0.5f, dialog);
        TextView msgTv = dialogView.findViewById(R.id.moneyTv);
        msgTv.setText(context.getString(R.string.myworker_yesterday_income, value));
        TextView doInvite = dialogView.findViewById(R.id.doInvite);
        doInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Posted as a plain String, so any EventBus subscriber taking a String receives
                // it; the dialog is dismissed afterwards.
                EventBus.getDefault().post("HOME_SELECT_MAKEMONEY");
                dialog.dismiss();
            }
        });
        RelativeLayout closeIv = dialogView.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
