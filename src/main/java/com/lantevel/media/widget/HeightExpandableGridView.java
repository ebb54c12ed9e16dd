package com.lantevel.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that measures to the full height of all its rows, so that it can sit inside a scrolling
 * parent without scrolling itself.
 */
public class HeightExpandableGridView extends GridView {
    public HeightExpandableGridView(Context context) {
        super(context);
    }

    public HeightExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
