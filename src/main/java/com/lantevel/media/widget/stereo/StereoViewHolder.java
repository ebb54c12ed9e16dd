package com.lantevel.media.widget.stereo;

import android.view.View;
import android.widget.TextView;

/**
 * Wraps one item view of a StereoAdapter and sets values on its children by id.
 */
public class StereoViewHolder {
    public final View itemView;

    public StereoViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public StereoViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }
}
