// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

/** Shows the media of a placeholder ad as a plain coloured box. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMediaContent(MediaContent mediaContent) {
        if (mediaContent != null) setBackgroundColor(0xFFB0BEC5);
    }
}
