/*
 * Shows a sheet anchored to the bottom of the screen with three actions: create vote, create
 * question and commit video. The user's pick is reported to the caller as an empty message on the
 * supplied SafeHandler. Although the class extends Dialog, what appears on screen is the
 * AlertDialog it builds and shows inside the constructor, and dismissDialog closes that inner
 * dialog. Outside touches do not close the sheet, while back and the close icon do.
 */
package com.lantevel.media.ui.tools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lantevel.media.R;
import com.lantevel.media.cache.SafeHandler;

public class CommitQuestionDialog extends Dialog {

    private AlertDialog dialog;
    private Context context;
    private static int screenWidth;
    private static int screenHeight;
    private SafeHandler listener;

    public CommitQuestionDialog(@NonNull Context context, SafeHandler listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.dialog = new AlertDialog.Builder(context).create();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_commitquestion, null);
        dialog.setView(v);
        dialog.show();
        // Setting the layout on the window after show() makes its views reachable through
        // dialog.findViewById below.
        dialog.getWindow().setContentView(R.layout.layout_dialog_commitquestion);
        dialog.getWindow().setWindowAnimations(R.style.popuStyle);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.dimAmount = 0.4f;
        lay.width = screenWidth;
        dialog.getWindow().setAttributes(lay);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        // One listener serves all three options. It maps the tapped view to 8001 for vote, 8002
        // for question or 8003 for video, then always dismisses, so the sheet closes after any
        // choice.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.createVote) {
                    listener.sendEmptyMessage(8001);
                } else if (v.getId() == R.id.createQuestion) {
                    listener.sendEmptyMessage(8002);
                } else if (v.getId() == R.id.commitVideo) {
                    listener.sendEmptyMessage(8003);
                }
                dialog.dismiss();
            }
        };

        LinearLayout createVote = (LinearLayout) dialog.findViewById(R.id.createVote);
        createVote.setOnClickListener(clickListener);
        LinearLayout createQuestion = (LinearLayout) dialog.findViewById(R.id.createQuestion);
        createQuestion.setOnClickListener(clickListener);
        LinearLayout commitVideo = (LinearLayout) dialog.findViewById(R.id.commitVideo);
        commitVideo.setOnClickListener(clickListener);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses; unlike the options it sends no message, so the
                // handler hears nothing.
                dismissDialog();
            }
        });
    }

    /**
     * The null check makes a call harmless if the inner dialog was never built.
     */
    public void dismissDialog() {
        if (null != dialog)
            dialog.dismiss();
    }
}
