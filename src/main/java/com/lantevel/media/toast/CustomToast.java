/*
 * Shows a styled toast built from R.layout.layout_toast, with its text in the layout's textView
 * and the toast anchored at the bottom, raised by DisplayUtils.dp(50). The constructors build the
 * view and Toast once; showText and showDelayedText then only swap the text and show that same
 * Toast. showDelayedText drops any show still pending on this instance before posting a new one,
 * so calls within 100 ms collapse into one show with the latest text.
 */
package com.lantevel.media.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantevel.media.R;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.StringUtils;

/**
 * 详细注释：自定义样式吐司
 */

public class CustomToast {
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so an instance must be
     * created on a thread that has one, and delayed shows run on that thread.
     */
    private Handler handler = new Handler();
    private Toast toast;
    private TextView textView;
    private int offsetY;

    /**
     * Uses Toast.LENGTH_LONG as the duration.
     */
    public CustomToast(AppCompatActivity activity) {
        this(activity, Toast.LENGTH_LONG);
    }

    public void
    showText(int id) {
        // Takes a string resource id; the text changes and the toast shows at once, with no delay
        // and no empty check.
        textView.setText(id);
        toast.show();
    }

    public void
    showDelayedText(String msg) {
        // Text that StringUtils.isEmpty rejects is ignored, and any show already pending is left
        // as it is.
        if (!StringUtils.isEmpty(msg)) {
            textView.setText(msg);
            // Clears every pending callback on this handler, so only the newest delayed show
            // survives.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 100);
        }
    }

    public CustomToast(AppCompatActivity activity, int duration) {
        offsetY = DisplayUtils.dp(50);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // The parent is looked up in the activity's own views; when that lookup gives null,
        // inflate returns the new layout's root unattached.
        View view = mInflater.inflate(R.layout.layout_toast, activity.findViewById(R.id.layout_toast));
        textView = (TextView) view.findViewById(R.id.textView);

        toast = new Toast(activity);
        // The toast sits offsetY pixels above the bottom edge; if DisplayUtils.dp(50) gives 150,
        // it sits 150 px up.
        toast.setGravity(Gravity.BOTTOM, 0, offsetY);
        toast.setDuration(duration);
        toast.setView(view);
    }

    /**
     * Same setup for any Context, with the view inflated without a parent.
     */
    public CustomToast(Context context, int duration) {
        offsetY = DisplayUtils.dp(50);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.layout_toast, null);
        textView = (TextView) view.findViewById(R.id.textView);

        toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, offsetY);
        toast.setDuration(duration);
        toast.setView(view);
    }
}
