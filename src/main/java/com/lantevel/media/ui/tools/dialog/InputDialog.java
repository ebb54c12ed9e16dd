/*
 * Builds a comment entry bar in code and shows it at once in an inner AlertDialog, pinned to the
 * bottom of the screen at full width. The bar holds an EditText, a share icon and two text buttons
 * in a horizontal LinearLayout. Every control reports to the one PlayerListener: share and create
 * close the bar before calling it, while send checks the text first. The dismiss listener sits on
 * the inner dialog, so it runs on every way the bar closes. The keyboard is raised later through
 * the given Handler.
 */
package com.lantevel.media.ui.tools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.KeyboardUtils;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.tools.PlayerListener;

/**
 * Bottom input bar for a comment, shown at once in an inner AlertDialog. The listener gets the
 * draft on each change (onUrlChanged), the trimmed text on send (onError, then the bar closes),
 * the share button (onPlay) and the create button (onComplete). limitNum caps the text; 0 leaves
 * it free.
 */
public class InputDialog extends Dialog {
    /**
     * Held in a field so the click lambdas below can close the window that actually shows the bar.
     */
    private final AlertDialog dialog;

    public InputDialog(@NonNull Context context, Handler handler, String text, int limitNum,
                       DialogInterface.OnDismissListener dismissListener, PlayerListener listener) {
        super(context);
        int dp8 = DisplayUtils.dp2px(8);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundResource(R.color.white);
        bar.setPadding(dp8, dp8, dp8, dp8);
        EditText editText = new EditText(context);
        editText.setHint(R.string.add_review);
        // A limitNum of 0 or below adds no filter, so the text length is then unbounded.
        if (limitNum > 0) {
            editText.setFilters(new InputFilter[]{StringUtils.lengthFilter(limitNum)});
        }
        editText.setText(StringUtils.nullToEmpty(text));
        // Puts the cursor after the prefilled draft, so a 5-character draft gets the cursor at 5.
        editText.setSelection(editText.getText().length());
        // Width 0, height -2 (WRAP_CONTENT) and weight 1 make the field take all the width left
        // after the icon and the two buttons.
        bar.addView(editText, new LinearLayout.LayoutParams(0, -2, 1));
        ImageView share = new ImageView(context);
        share.setImageResource(R.mipmap.icon_fenxiang);
        share.setPadding(dp8, 0, dp8, 0);
        bar.addView(share);
        TextView create = new TextView(context), send = new TextView(context);
        create.setText(R.string.create);
        send.setText(R.string.comments);
        send.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        for (TextView button : new TextView[]{create, send}) {
            button.setPadding(dp8, dp8, dp8, dp8);
            bar.addView(button);
        }

        dialog = new AlertDialog.Builder(context).create();
        dialog.setOnDismissListener(dismissListener);
        // show() runs the AlertDialog's onCreate, which installs its own layout, so the bar
        // replaces the content view only afterwards.
        dialog.show();
        dialog.getWindow().setContentView(bar);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // An AlertDialog built without an input view sets this flag, which would keep the soft
        // keyboard away from the EditText placed here.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DisplayUtils.getScreenWidth();
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // A touch outside closes the bar and so also runs dismissListener.
        dialog.setCanceledOnTouchOutside(true);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added after setText, so the prefilled draft is not reported; only
                // later edits are.
                listener.onUrlChanged(s.toString());
            }
        });
        // Share and create open pops over the page, so the bar closes first.
        share.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onPlay();
        });
        create.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onComplete();
        });
        send.setOnClickListener(v -> {
            // Trimming makes an all-space draft count as empty, and "hi " is sent as "hi".
            String content = editText.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                ToastUtil.showResource(context, R.string.please_input_reviewcontent);
                return;
            }
            // The guard is consulted only for non-empty text, so taps on an empty field show the
            // toast every time.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The keyboard is hidden and the listener runs while the bar is still showing; the
            // dismiss comes last.
            KeyboardUtils.hideSoftInput(editText, context);
            listener.onError(content);
            dialog.dismiss();
        });
        // The keyboard comes up once the bar is laid out.
        handler.postDelayed(new ShowKeyboardRunnable(editText, context), 100);
    }
}
