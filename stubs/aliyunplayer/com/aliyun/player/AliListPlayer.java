// Plain stand-in for the Aliyun player SDK, a host that is not rebuilt: only the members the app
// and the vodplayerview stand-in call, written from those calls.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

import java.util.Collections;

/**
 * A player without decoding: every source plays for DURATION ms. prepare() reports prepared on the
 * main looper (and starts when autoPlay is on); while started, the current position advances by
 * TICK ms times the speed on each TICK of the main looper and is reported, until completion (or a
 * restart from 0 when looping). A VidSts source without a security token fails to prepare with
 * ERROR_SERVER_POP_UNKNOWN, as the VOD service refuses it.
 */
public class AliListPlayer {
    public static final long DURATION = 30_000, TICK = 1_000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private boolean loop, autoPlay, noToken;
    private float speed = 1f;
    private long position;
    private int state;
    private String definition;
    private IPlayer.OnPreparedListener onPrepared;
    private IPlayer.OnCompletionListener onCompletion;
    private IPlayer.OnStateChangedListener onStateChanged;
    private IPlayer.OnInfoListener onInfo;
    private IPlayer.OnLoadingStatusListener onLoading;
    private IPlayer.OnErrorListener onError;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seekTo(position + (long) (TICK * speed));
            if (position < DURATION || loop) {
                if (position >= DURATION) position = 0;
                main.postDelayed(this, TICK);
            } else {
                setState(6);
                if (onCompletion != null) onCompletion.onCompletion();
            }
        }
    };

    private void setState(int newState) {
        state = newState;
        if (onStateChanged != null) onStateChanged.onStateChanged(newState);
    }

    public void setDataSource(UrlSource source) { setSource(false); }

    public void setDataSource(VidSts source) {
        setSource(source.getSecurityToken() == null || source.getSecurityToken().isEmpty());
    }

    public void setDataSource(VidAuth source) { setSource(false); }

    private void setSource(boolean noToken) {
        this.noToken = noToken;
        main.removeCallbacksAndMessages(null);
        position = 0;
        setState(1);
    }

    public void prepare() {
        main.removeCallbacksAndMessages(null);
        position = 0;
        if (onLoading != null) onLoading.onLoadingBegin();
        main.post(() -> {
            if (onLoading != null) onLoading.onLoadingEnd();
            if (noToken) {
                setState(7);
                ErrorInfo error = new ErrorInfo();
                error.setCode(ErrorCode.ERROR_SERVER_POP_UNKNOWN);
                if (onError != null) onError.onError(error);
                return;
            }
            setState(2);
            if (onPrepared != null) onPrepared.onPrepared();
            if (autoPlay && state == 2) start();
        });
    }

    public void start() {
        if (state == 2 || state == 4) {
            setState(3);
            // One clock at a time, and none if a state listener paused again.
            main.removeCallbacks(tick);
            if (state == 3) main.postDelayed(tick, TICK);
        }
    }

    public void pause() {
        if (state == 3) {
            main.removeCallbacks(tick);
            setState(4);
        }
    }

    public void stop() {
        main.removeCallbacksAndMessages(null);
        position = 0;
        if (state != 0 && state != 5) setState(5);
    }

    public void release() {
        stop();
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, Math.min(DURATION, positionMs));
        if (onInfo != null) onInfo.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
    }

    public void setSpeed(float speed) { this.speed = speed; }

    public void setLoop(boolean loop) { this.loop = loop; }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public PlayerConfig getConfig() { return config; }

    public void setConfig(PlayerConfig config) { this.config = config; }

    public void setDefinition(String definition) { this.definition = definition; }

    /** One track, at the definition asked for (none before setDefinition). */
    public MediaInfo getMediaInfo() {
        return new MediaInfo(definition == null ? Collections.emptyList() : Collections.singletonList(new TrackInfo(definition)));
    }

    // Nothing is decoded, so there is no frame to draw, scale, cache or preload, and nothing to log.
    public void setSurface(Surface surface) {}

    public void redraw() {}

    public void setScaleMode(IPlayer.ScaleMode mode) {}

    public void setCacheConfig(CacheConfig cacheConfig) {}

    public void setPreloadCount(int count) {}

    public void enableLog(boolean enable) {}

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) { onPrepared = l; }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) { onCompletion = l; }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) { onStateChanged = l; }

    public void setOnInfoListener(IPlayer.OnInfoListener l) { onInfo = l; }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener l) { onLoading = l; }

    public void setOnErrorListener(IPlayer.OnErrorListener l) { onError = l; }
}
