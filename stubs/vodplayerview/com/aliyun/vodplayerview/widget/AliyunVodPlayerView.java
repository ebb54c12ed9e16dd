// Plain stand-in for the Aliyun player UI module, a host that is not rebuilt: only the members the
// app calls, written from those calls.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

import java.util.Locale;

/**
 * A player view built in code: a dark surface, a title bar (back button, share text), a centred
 * next-video text and a control bar (play/pause, progress text). It drives a stand-in player and
 * passes the player's events on to the listeners the app sets. A tap shows or hides the control
 * bar, or in drag mode reports a single tap; the play control replays after completion. Its own
 * player plays as soon as it is prepared.
 */
public class AliyunVodPlayerView extends FrameLayout {
    public interface OnVideoSeekbarProgressChangeListener { void onProgressChanged(int progress, boolean fromUser); }

    public interface OnMyPreparedListener { void onPrepared(); }

    public interface OnMyCompletionListener { void onCompletion(); }

    public interface OnMyNextClickListener { void onClickNext(); }

    public interface OnMyReplayClickListener { void onClickReplay(); }

    public interface OnMyControllerVisibleChangeListener { void onControllerVisibleChange(boolean show); }

    public interface OnMyTimeExpiredErrorListener { void onTimeExpiredError(); }

    public interface OnMyShareClickListener { void onClickShare(View v); }

    public interface OnSingleTapWhenDragmodeTrueListener { void onSingleTap(); }

    public interface OnMyPlayControlClickListener {
        void onClickPause();

        void onClickPlay();
    }

    public interface OnPlayStateChangeListener { void onPlayStateChanged(ControlView.PlayState newState); }

    private final LinearLayout titleBar = new LinearLayout(getContext());
    private final TextView backBtn = text("<"), shareInfo = text(""), nextInfo = text(""), progress = text("");
    private final ImageView playBtn = new ImageView(getContext());
    private final ControlView control = new ControlView(getContext(), this::showControls);
    private AliListPlayer player;
    private int state;
    private boolean titleBarCanShow = true, showShareWhenFinish, dragMode;
    private OnVideoSeekbarProgressChangeListener progressListener;
    private IPlayer.OnPreparedListener preparedListener;
    private OnMyPreparedListener myPreparedListener;
    private OnMyCompletionListener completionListener;
    private OnMyNextClickListener nextListener;
    private OnMyReplayClickListener replayListener;
    private OnMyControllerVisibleChangeListener visibleListener;
    private OnMyShareClickListener shareListener;
    private OnSingleTapWhenDragmodeTrueListener singleTapListener;
    private OnMyPlayControlClickListener playControlListener;
    private IPlayer.OnStateChangedListener stateListener;
    private OnPlayStateChangeListener playStateListener;
    private IPlayer.OnErrorListener errorListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        titleBar.addView(backBtn);
        titleBar.addView(shareInfo);
        shareInfo.setVisibility(GONE);
        nextInfo.setVisibility(GONE);
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        control.addView(playBtn);
        control.addView(progress);
        showProgress(0);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(nextInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(control, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        shareInfo.setOnClickListener(v -> { if (shareListener != null) shareListener.onClickShare(v); });
        nextInfo.setOnClickListener(v -> { if (nextListener != null) nextListener.onClickNext(); });
        playBtn.setOnClickListener(v -> {
            if (state == 6) {
                if (replayListener != null) replayListener.onClickReplay();
            } else if (isPlaying()) {
                pause();
                if (playControlListener != null) playControlListener.onClickPause();
            } else {
                start();
                if (playControlListener != null) playControlListener.onClickPlay();
            }
        });
        setOnClickListener(v -> {
            if (dragMode) {
                if (singleTapListener != null) singleTapListener.onSingleTap();
            } else {
                showControls(control.getVisibility() != VISIBLE);
            }
        });
        AliListPlayer own = AliPlayerFactory.createAliListPlayer(context);
        own.setAutoPlay(true);
        bind(own);
    }

    private TextView text(String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setPadding(24, 24, 24, 24);
        return t;
    }

    private void showProgress(long ms) {
        progress.setText(String.format(Locale.US, "%02d:%02d / %02d:%02d", ms / 60_000, ms / 1000 % 60,
                AliListPlayer.DURATION / 60_000, AliListPlayer.DURATION / 1000 % 60));
    }

    void bind(AliListPlayer p) {
        player = p;
        p.setOnPreparedListener(() -> {
            if (preparedListener != null) preparedListener.onPrepared();
            if (myPreparedListener != null) myPreparedListener.onPrepared();
        });
        p.setOnStateChangedListener(s -> {
            boolean wasPlaying = isPlaying();
            state = s;
            playBtn.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            if (stateListener != null) stateListener.onStateChanged(s);
            if (wasPlaying != isPlaying() && playStateListener != null) {
                playStateListener.onPlayStateChanged(isPlaying() ? ControlView.PlayState.Playing : ControlView.PlayState.NotPlaying);
            }
        });
        p.setOnInfoListener(info -> {
            showProgress(info.getExtraValue());
            if (progressListener != null) progressListener.onProgressChanged((int) info.getExtraValue(), false);
        });
        p.setOnErrorListener(e -> { if (errorListener != null) errorListener.onError(e); });
        p.setOnCompletionListener(() -> {
            if (showShareWhenFinish) showShareLin();
            if (completionListener != null) completionListener.onCompletion();
        });
    }

    private void showControls(boolean show) {
        if (show == (control.getVisibility() == VISIBLE)) return;
        control.setVisibility(show ? VISIBLE : GONE);
        if (visibleListener != null) visibleListener.onControllerVisibleChange(show);
    }

    public void setAuthInfo(VidAuth vidAuth) {
        player.setDataSource(vidAuth);
        player.prepare();
    }

    public void setLocalSource1(String url) {
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        player.prepare();
    }

    public void start() { player.start(); }

    public void pause() { player.pause(); }

    public void seekTo(int position) { player.seekTo(position); }

    public void onStop() { player.stop(); }

    public void onDestroy() { player.release(); }

    public boolean isPlaying() { return state == 3; }

    public void reset() {
        player.stop();
        showProgress(0);
        shareInfo.setVisibility(GONE);
        titleBar.setVisibility(titleBarCanShow ? VISIBLE : GONE);
    }

    public void changeSpeed(SpeedValue speed) {
        player.setSpeed(speed == SpeedValue.Twice ? 2f : speed == SpeedValue.OneHalf ? 1.5f : 1f);
    }

    /** This UI has no full-screen button. */
    public void hideFullScreenBtn() {}

    public void setTitleBarCanShow(boolean canShow) {
        titleBarCanShow = canShow;
        titleBar.setVisibility(canShow ? VISIBLE : GONE);
    }

    /** Shows the share text, with the title bar that holds it. */
    public void showShareLin() {
        shareInfo.setVisibility(VISIBLE);
        titleBar.setVisibility(VISIBLE);
    }

    public void setShowShareWhenFinish(boolean show) { showShareWhenFinish = show; }

    public void setDragMode(boolean dragMode) { this.dragMode = dragMode; }

    public void setCollapsed(boolean collapsed) { if (collapsed) showControls(false); }

    public void setNextInfo(String info) { nextInfo.setText(info); }

    public View getTitlebarBackBtn() { return backBtn; }

    public TextView getShareInfoTv() { return shareInfo; }

    public TextView getNextInfoTv() { return nextInfo; }

    public ControlView getControllerView() { return control; }

    public void setOnVideoSeekbarProgressChangeListener(OnVideoSeekbarProgressChangeListener l) { progressListener = l; }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) { preparedListener = l; }

    public void setOnMyPreparedListener(OnMyPreparedListener l) { myPreparedListener = l; }

    public void setOnLoadingListener(IPlayer.OnLoadingStatusListener l) { player.setOnLoadingStatusListener(l); }

    public void setOnMyCompletionListener(OnMyCompletionListener l) { completionListener = l; }

    public void setOnMyNextClickListener(OnMyNextClickListener l) { nextListener = l; }

    public void setOnMyReplayClickListener(OnMyReplayClickListener l) { replayListener = l; }

    public void setOnMyControllerVisibleChangeListener(OnMyControllerVisibleChangeListener l) { visibleListener = l; }

    public void setOnMyShareClickListener(OnMyShareClickListener l) { shareListener = l; }

    public void setOnSingleTapWhenDragmodeTrueListener(OnSingleTapWhenDragmodeTrueListener l) { singleTapListener = l; }

    public void setOnMyPlayControlClickListener(OnMyPlayControlClickListener l) { playControlListener = l; }

    public void setOnPlayerStateChangedListener(IPlayer.OnStateChangedListener l) { stateListener = l; }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener l) { playStateListener = l; }

    public void setOnErrorListener(IPlayer.OnErrorListener l) { errorListener = l; }

    // The stand-in's sources do not expire, so this never fires.

    public void setOnMyTimeExpiredErrorListener(OnMyTimeExpiredErrorListener l) {}
}
