/*
 * Contract for a playable video: an id, a source type, an Aliyun UrlSource or VidSts source, and a
 * first frame.
 */
package com.lantevel.media.model;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public interface IVideoSourceModel {

    public String getUUID();

    VideoSourceType getSourceType();

    UrlSource getUrlSource();

    VidSts getVidStsSource();

    String getFirstFrame();

}
