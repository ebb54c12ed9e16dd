package com.lantevel.media.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that tells its listener, on each setProgress, how far along it is
 * (progress / max, 0 to 1).
 */
public class ListenerProgressBar extends ProgressBar {
    public interface ProgressListener {
        void onProgress(float progress);
    }

    private ProgressListener listener;

    public ListenerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (listener != null && getMax() > 0) {
            listener.onProgress((float) getProgress() / getMax());
        }
    }
}
