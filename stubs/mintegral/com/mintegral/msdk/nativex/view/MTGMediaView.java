// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

/** Shows the media of a placeholder campaign as a plain coloured box. */
public class MTGMediaView extends FrameLayout {
    public MTGMediaView(Context context) { super(context); }
    public MTGMediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(Campaign campaign) { setBackgroundColor(0xFFB0BEC5); }
    public void setIsAllowFullScreen(boolean allow) {}
    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {}
    public void destory() {}
}
