// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT }

    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    /** States: 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 completion, 7 error. */
    interface OnStateChangedListener { void onStateChanged(int newState); }

    interface OnInfoListener { void onInfo(InfoBean info); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }
}
