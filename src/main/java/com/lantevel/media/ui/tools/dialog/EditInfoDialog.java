/*
 * Shows a full-width edit sheet anchored to the bottom, with a title, a character limit and
 * prefilled text, and passes the trimmed input to the caller's SafeHandler as a message with what
 * 8001 and the text as obj. All setup happens in the constructor. The AlertDialog is shown first,
 * then its window content, size, dim and gravity are set, and only then are the views looked up in
 * that content. A valid submit does not close the sheet; the caller closes it through
 * dismissDialog.
 */
package com.lantevel.media.ui.tools.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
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

public class EditInfoDialog extends Dialog {

    private AlertDialog dialog;
    private Context context;
    private String initialText;
    private SafeHandler callback;
    private EditText editText;

    private static int screenWidth, screenHeight;

    @SuppressLint("SetTextI18n")
    public EditInfoDialog(@NonNull final Context a, SafeHandler callback
            , String title, String initialText, int limitNum) {
        super(a);

        context = a;
        this.callback = callback;
        this.initialText = initialText;

        dialog = new AlertDialog.Builder(a).create();

        dialog.setView(LayoutInflater.from(a).inflate(R.layout.layout_dialog_userinfoedi, null));

        dialog.show();
        // The window exists only after show, and every findViewById below searches this content,
        // so the lookups must come after this call.
        dialog.getWindow().setContentView(R.layout.layout_dialog_userinfoedi);
        //底部动画
        dialog.getWindow().setWindowAnimations(R.style.popuStyle);

        // The display width is written into the window attributes below so the sheet spans the
        // whole screen.
        Display display = ((WindowManager) a.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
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
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView titleTv = dialog.findViewById(R.id.titleTv);
        titleTv.setText(StringUtils.nullToEmpty(title));

        TextView limitNumTv = dialog.findViewById(R.id.limitNumTv);
        // The limit is shown as the number followed by the limit_lg string; for example, limitNum
        // 20 shows "20" plus that text.
        limitNumTv.setText(limitNum + a.getResources().getString(R.string.limit_lg));

        editText = dialog.findViewById(R.id.edi);
        // The same limitNum shown in limitNumTv builds the input filter, so the label and the
        // filter always agree.
        editText.setFilters(new InputFilter[]{StringUtils.lengthFilter(limitNum)});
        editText.setText(StringUtils.nullToEmpty(initialText));
        // Existing text is selected in full so typing replaces it; null or empty text leaves an
        // empty field with no selection.
        if(!StringUtils.isEmpty(initialText)){
            Selection.selectAll(editText.getText());
            editText.requestFocus();
        }

        TextView textView2 = dialog.findViewById(R.id.doCancel);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        TextView textView1 = dialog.findViewById(R.id.doSure);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickGuard reports a fast click, so a quick double tap does
                // not send a second message.
                if(ClickGuard.isFastClick()){
                    return;
                }
                String txt = editText.getText().toString().trim();
                // Whitespace-only input trims to empty; the field is cleared and a toast is shown
                // instead of sending anything to the callback.
                if(StringUtils.isEmpty(txt)){
                    editText.setText("");
                    editText.requestFocus();
                    ToastUtil.showResource(a, R.string.setting_cannot_be_null);
                }else{
                    Message m = new Message();
                    m.obj = txt;
                    m.what = 8001;
                    callback.sendMessage(m);
                }
            }
        });

        // The keyboard request runs 100 ms later on the caller's handler, after the dialog shown
        // above has attached the EditText.
        callback.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(editText, a);
            }
        }, 100);
    }

    //解散对话框
    public void dismissDialog() {
        if (null != dialog)
            dialog.dismiss();
    }
}
