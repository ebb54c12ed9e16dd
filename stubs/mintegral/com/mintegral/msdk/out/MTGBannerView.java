// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import android.content.Context;
import android.widget.RelativeLayout;

public class MTGBannerView extends RelativeLayout {
    public MTGBannerView(Context context) { super(context); }

    public void release() {}
}
