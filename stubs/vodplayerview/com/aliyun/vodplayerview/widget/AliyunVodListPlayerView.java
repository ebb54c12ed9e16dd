// Plain stand-in for the Aliyun player UI module, a host that is not rebuilt: only the members the
// app calls, written from those calls.
package com.aliyun.vodplayerview.widget;

import android.content.Context;

import com.aliyun.player.AliListPlayer;

/** The list variant: it drives the list player that it is given instead of its own. */
public class AliyunVodListPlayerView extends AliyunVodPlayerView {
    public AliyunVodListPlayerView(Context context) {
        super(context);
    }

    public void setmAliyunVodPlayer(AliListPlayer player) {
        bind(player);
    }
}
