// Plain stand-in for the Aliyun player UI module, a host that is not rebuilt: only the members the
// app calls, written from those calls.
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aliyun.vodplayerview.view.interfaces.ViewAction;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

/** The control bar of the player view; the player view fills it and shows or hides it through onShowHide. */
public class ControlView extends LinearLayout {
    public enum PlayState { Playing, NotPlaying }

    private final AliyunVodPlayerView.OnMyControllerVisibleChangeListener onShowHide;

    public ControlView(Context context, AliyunVodPlayerView.OnMyControllerVisibleChangeListener onShowHide) {
        super(context);
        this.onShowHide = onShowHide;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void hide(ViewAction.HideType hideType) {
        onShowHide.onControllerVisibleChange(false);
    }
}
