package com.lantevel.media.widget.stereo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the item views of a flipping view from one layout; subclasses fill each view from its
 * item in convert.
 */
public abstract class StereoAdapter<T> {
    protected final int layoutRes;

    public StereoAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public View createView(ViewGroup parent, T item) {
        StereoViewHolder holder = new StereoViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        convert(holder, item);
        return holder.itemView;
    }

    protected abstract void convert(StereoViewHolder helper, T item);
}
