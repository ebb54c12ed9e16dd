// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mintegral.msdk.out.Campaign;

public class MTGAdChoice extends ImageView {
    public MTGAdChoice(Context context) { super(context); }
    public MTGAdChoice(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCampaign(Campaign campaign) {}
}
