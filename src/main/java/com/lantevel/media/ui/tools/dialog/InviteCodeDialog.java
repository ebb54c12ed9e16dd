/*
 * Shows a centered dialog for entering an invite code and sends the trimmed code to the caller's
 * SafeHandler as a message with what 1001 and the text as obj. All work happens in the
 * constructor. When the user already has an inviter, it returns before building anything, so the
 * AlertDialog stays null and dismissDialog does nothing. Otherwise the dialog is shown and styled,
 * prefilled with cc, and given the optional dismiss listener. Submitting does not close the
 * dialog; the caller closes it through dismissDialog.
 */
package com.lantevel.media.ui.tools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lantevel.media.ui.tools.UserSession;

public class InviteCodeDialog extends Dialog {

    private android.app.AlertDialog dialog;
    private Context context;
    private String inviteCode;
    private SafeHandler callback;

    private static int screenWidth, screenHeight;

    public InviteCodeDialog(@NonNull final Context b, String cc
            , SafeHandler callback, final DialogInterface.OnDismissListener d) {
        super(b);

        // An inviter id above zero means one is already bound; in that case no dialog is built,
        // and the dismiss listener d is never attached or called.
        if(UserSession.getInviterId()>0l){
            return;
        }

        context = b;
        this.callback = callback;
        this.inviteCode = inviteCode;
        dialog = new android.app.AlertDialog.Builder(b).create();

        dialog.setView(LayoutInflater.from(b).inflate(R.layout.layout_dialog_inputinvitecode, null));

        dialog.show();
        dialog.getWindow().setContentView(R.layout.layout_dialog_inputinvitecode);
        // d is optional; when it is null, dismissal just closes the window.
        if (null != d)
            dialog.setOnDismissListener(d);

        Display display = ((WindowManager) b.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        //获取宽度
        screenWidth = display.getWidth();
        //获取高度
        screenHeight = display.getHeight();
        //设置透明背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        //设置模糊度
        attributes.dimAmount = 0.4f;
        attributes.width = screenWidth;
        dialog.getWindow().setAttributes(attributes);
        // FLAG_DIM_BEHIND makes the 0.4 dimAmount set above apply to the content behind the
        // dialog.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        final EditText editText = dialog.findViewById(R.id.edi);
        // A prefilled code places the caret at its end; for example, "AB12" leaves the caret at
        // index 4.
        if(!StringUtils.isEmpty(cc)){
            editText.setText(cc);
            editText.setSelection(cc.length());
        }
        TextView textView1 = dialog.findViewById(R.id.doSure);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick()){
                    return;
                }
                String txt = editText.getText().toString().trim();
                // For blank or whitespace-only input, the field is cleared, a toast is shown, and
                // focus and the keyboard are restored so the user can type again without sending.
                if(StringUtils.isEmpty(txt)){
                    editText.setText("");
                    ToastUtil.showResource(b, R.string.invitecode_cannot_be_null);
                    editText.requestFocus();

                    KeyboardUtils.showKeyboard(editText, b);
                }else{
                    Message m = new Message();
                    m.obj = txt;
                    m.what = 1001;
                    callback.sendMessage(m);
                }
            }
        });

        // The keyboard opens 100 ms after the dialog is shown, on the caller's handler.
        callback.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(editText, b);
            }
        }, 100);
    }

    //解散对话框
    public void dismissDialog() {
        if (null != dialog)
            dialog.dismiss();
    }
}
