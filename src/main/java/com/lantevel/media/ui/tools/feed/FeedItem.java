/*
 * Serializable model for one item in a waterfall feed, used by a multi-type adapter through
 * getItemType, which returns the type field. Equality and hashing use only id and title. Lookups
 * and removals therefore treat two items with the same id and title as the same item, whatever
 * their other fields hold.
 */
package com.lantevel.media.ui.tools.feed;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 瀑布流Item
 */
public class FeedItem implements Serializable, MultiItemEntity {

    /**
     * Marked transient, so the tag is not serialized and is null after deserialization.
     */
    private transient Object tag;
    private long id;
    private String title;
    private String subtitle;
    private String description;
    private String author;
    private String url;
    private int type;
    private int length;
    private int playCount;
    private int sortOrder;

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getLength() {
        return length;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof FeedItem) {
            FeedItem temp = (FeedItem) obj;
            // Items match when both id and title are equal; two null titles count as equal.
            if (temp.id == this.id
                    && (this.title == null ? temp.title == null : this.title.equals(temp.title))) {
                return true;
            }
        }
        // Reached only when obj is not a FeedItem or when id or title differ. Object.equals is
        // true only for the same instance, which already matched above, so this returns false.
        return super.equals(obj);
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Adds the title's hash to id and truncates the sum to int; for example, a null title with
        // id 5 gives 5. Equal items share id and title, so they always get equal hashes, as equals
        // requires.
        return (int) ((title == null ? 0 : title.hashCode()) + id);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

}
