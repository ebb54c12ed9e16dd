/*
 * Builds the update prompt dialog, choosing one of two panels in the same inflated layout. When
 * the version data carries an image, only the image panel shows; it is sized from the screen
 * width, and tapping it triggers an update. Otherwise the text panel shows the version name and
 * release notes in a height-capped scroll view, with an update button. In both panels the close
 * icon follows the closeable flag, and tapping it runs the skip listener and then dismisses the
 * dialog. Update taps go to the caller's listener with BUTTON_POSITIVE and leave the dialog open,
 * and any tap is ignored while ClickGuard.isFastClick() returns true.
 */
package com.lantevel.media.ui.tools.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.response.VersionData;
import com.lantevel.media.ui.tools.ImageLoader;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

/**
 * Plain Dialog subclass; all view setup happens in Builder.create, which uses the themed
 * constructor with custom_dialog_style.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects options through chained setters; no view is touched until create() runs, so every
     * setter call must come before it.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String versionName;
        private VersionData versionData;
        private OnClickListener updateListener;
        private OnClickListener cancelListener;
        private long versionCode;
        /**
         * Defaults to true, so the close icon shows unless setCloseable(false) is called.
         */
        private boolean closeable = true;
        private UpdateDialog.SkipListener  skipListener;

        public Builder(Context context) {
            this.context = context;
        }

        public UpdateDialog.Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        public UpdateDialog.Builder setSkipListener(UpdateDialog.SkipListener skipListener){
            this.skipListener = skipListener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setVersionData(VersionData versionData) {
            this.versionData = versionData;
            return this;
        }

        public Builder setUpdateListener(OnClickListener listener) {
            this.updateListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * Returns null when no context was given; otherwise it returns a dialog that is built but
         * not shown, so the caller still has to call show().
         */
        public UpdateDialog create() {
            if (null == context) return null;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UpdateDialog dialog = new UpdateDialog(context, R.style.custom_dialog_style);

            View layout = inflater.inflate(R.layout.dialog_update, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            PercentRelativeLayout contentRe = (PercentRelativeLayout) layout.findViewById(R.id.contentRe);
            RelativeLayout imgRe = layout.findViewById(R.id.imgRe);

            // Image mode needs both version data and a non-empty image URL; version data without
            // an image still falls back to the text panel.
            if (versionData != null && !StringUtils.isEmpty(versionData.getImage())) {
                //显示图片；

                contentRe.setVisibility(View.GONE);
                imgRe.setVisibility(View.VISIBLE);

                layout.findViewById(R.id.ivClose1).setVisibility(closeable ? View.VISIBLE : View.GONE);
                SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.img);
                // Without an update listener the image gets no click handler, and tapping it does
                // nothing.
                if (updateListener != null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isFastClick()) return;
                            updateListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                // The close icon is hidden when closeable is false, and even when visible it only
                // reacts if a skip listener was set; that listener runs before the dialog is
                // dismissed.
                if (skipListener != null) {
                    layout.findViewById(R.id.ivClose1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isFastClick()) return;
                            skipListener.onClick();
                            dialog.dismiss();
                        }
                    });
                }

                // A scale of 0 counts as unset. Width then falls back to 0.50 of ScreenUtils.getAppScreenWidth(), so 1080
                // gives 540. Height is width times imageScale, which defaults to 1: 540x540, or
                // 810 high with imageScale 1.5.
                int width = (int) ((float) ScreenUtils.getAppScreenWidth() * (double) (versionData.getImageScreenScale() == 0 ? 0.50 : versionData.getImageScreenScale()));
                int height = (int)(width *(versionData.getImageScale() == 0 ? 1 : versionData.getImageScale()));
                ImageLoader.loadImage(StringUtils.resizeImageUrl(versionData.getImage(), width), imageView);

                // The cast assumes the image view's parent in dialog_update is a RelativeLayout;
                // any other parent would throw ClassCastException here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                params.width = width;
                params.height = height;

                imageView.setLayoutParams(params);
            } else {

                layout.findViewById(R.id.ivClose).setVisibility(closeable ? View.VISIBLE : View.GONE);

                if (updateListener != null) {
                    // In text mode only the doUpdate view fires the update listener, and the
                    // dialog stays open after the tap.
                    layout.findViewById(R.id.doUpdate).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isFastClick()) return;
                            updateListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                if (skipListener != null) {
                    layout.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isFastClick()) return;
                            skipListener.onClick();
                            dialog.dismiss();
                        }
                    });
                }

                contentRe.setVisibility(View.VISIBLE);
                imgRe.setVisibility(View.GONE);

                TextView versionTv = (TextView) layout.findViewById(R.id.versionTv);
                // A null or empty name or content leaves whatever text the layout already holds in
                // that view.
                if (!StringUtils.isEmpty(versionName)) {
                    versionTv.setText(versionName);
                }
                if (!StringUtils.isEmpty(content)) {
                    TextView contentTv = (TextView) layout.findViewById(R.id.contentTv);
                    contentTv.setText(content);
                }

                QMUIWrapContentScrollView scroll = (QMUIWrapContentScrollView) layout.findViewById(R.id.scroll);
                // Long content scrolls. The cap is 0.6 of ScreenUtils.getAppScreenHeight(), so 2000 gives 1200.
                int max = (int) (0.6 * ScreenUtils.getAppScreenHeight());
                scroll.setMaxHeight(max);
            }

            dialog.setContentView(layout);
            return dialog;
        }

    }

    /**
     * Called with no arguments when the close icon is tapped, just before the builder's handler
     * dismisses the dialog.
     */
    public interface SkipListener {
        void onClick();
    }

}
