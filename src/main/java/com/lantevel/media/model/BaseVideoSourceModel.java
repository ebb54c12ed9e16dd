package com.lantevel.media.model;

import com.aliyun.player.source.VidSts;

/**
 * A source played from its url alone: no VidSts and no first frame unless a subclass gives them.
 */
public abstract class BaseVideoSourceModel implements IVideoSourceModel {

    @Override
    public VidSts getVidStsSource() {
        return null;
    }

    @Override
    public String getFirstFrame() {
        return null;
    }
}
