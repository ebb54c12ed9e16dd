package com.lantevel.media.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The coordinator that holds the video detail's interaction bottom sheet; the detail shows it
 * while the sheet is open and hides it once the sheet is hidden.
 */
public class NestCoordinatorLayout extends CoordinatorLayout {
    public NestCoordinatorLayout(Context context) {
        super(context);
    }

    public NestCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
