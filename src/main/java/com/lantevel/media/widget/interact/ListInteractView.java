package com.lantevel.media.widget.interact;

import android.widget.FrameLayout;

import com.lantevel.media.ui.activity.base.BaseActivity;

/**
 * The interaction panel of a feed row, kept by InteractViewManager for the activity that shows
 * it; another activity gets a new one.
 */
public class ListInteractView extends FrameLayout {
    private BaseActivity activity;

    public ListInteractView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
