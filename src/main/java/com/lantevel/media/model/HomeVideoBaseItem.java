package com.lantevel.media.model;

import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One item of the home video list: a video, or an ad or game in its place. getItemType tells which
 * (see VideoItemType). Items that are not videos play nothing.
 */
public abstract class HomeVideoBaseItem extends BaseVideoSourceModel implements Serializable, MultiItemEntity {
    protected long id;
    protected String title;
    protected String description;
    protected double size;
    private int channel;

    public abstract int getItemType();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getSize() {
        return size;
    }

    /**
     * The ad network (MPAdItem type) that fills this item.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public VideoSourceType getSourceType() {
        return VideoSourceType.TYPE_ERROR_NOT_SHOW;
    }

    @Override
    public String getUUID() {
        return String.valueOf(id);
    }

    @Override
    public UrlSource getUrlSource() {
        return null;
    }
}
