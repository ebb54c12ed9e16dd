/*
 * Shows a full-width, dimmed dialog where the user types an account, and hands the trimmed text
 * back through the SafeHandler passed in. The constructor builds, shows and wires the dialog, so
 * creating the object is what puts it on screen. A confirm tap that passes the fast-click guard
 * does one of two things: it rejects blank input with a toast, or it sends message 1001 carrying
 * the text and closes the dialog.
 */
package com.lantevel.media.ui.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.KeyboardUtils;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.toast.ToastUtil;

public class ChangePaytmDialog {

    private AlertDialog dialog;
    private Context context;
    private static int screenWidth;
    private static int screenHeight;
    private SafeHandler listener;
    private String accountText;

    public ChangePaytmDialog(@NonNull Context context, SafeHandler listener) {
        this.context = context;
        this.listener = listener;
        this.accountText = accountText;
        this.dialog = new AlertDialog.Builder(context).create();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_change_paytm, null);
        dialog.setView(v);
        dialog.show();
        // The layout is set on the window after show(), so the findViewById calls below find their
        // views in this window content.
        dialog.getWindow().setContentView(R.layout.layout_dialog_change_paytm);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.dimAmount = 0.75f;
        lay.width = screenWidth;
        dialog.getWindow().setAttributes(lay);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        EditText et = dialog.findViewById(R.id.edi);

        TextView doSure = dialog.findViewById(R.id.doSure);
        doSure.setOnClickListener(v1 -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Input is trimmed first, so an entry of only spaces counts as empty and is cleared
            // from the field.
            String str = et.getText().toString().trim();
            if (StringUtils.isEmpty(str)) {
                et.setText("");
                ToastUtil.showResource(context, R.string.paytm_account_cannot_be_null);
                et.requestFocus();
                KeyboardUtils.showKeyboard(et, context);
                return;
            }

            // The receiver tells this result apart by what == 1001 and reads the account string
            // from obj.
            Message msg = new Message();
            msg.obj = str;
            msg.what = 1001;
            listener.sendMessage(msg);

            dialog.dismiss();
        });

        // Opens the keyboard 100 ms later through the same handler, after the dialog has been
        // shown.
        listener.postDelayed(() -> {
            KeyboardUtils.showKeyboard(et, context);
        }, 100);

    }
}
