package com.lantevel.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars: the first rating of them show the full image, the rest the empty one.
 */
public class StarLevelLayoutView extends LinearLayout {
    private static final int STARS = 5;

    public StarLevelLayoutView(Context context) {
        this(context, null);
    }

    public StarLevelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setRating(int rating, int fullRes, int emptyRes) {
        removeAllViews();
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(i < rating ? fullRes : emptyRes);
            addView(star);
        }
    }
}
