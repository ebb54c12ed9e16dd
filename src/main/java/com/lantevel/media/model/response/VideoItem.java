/*
 * Describes one playable video in a feed: cover, counters with their String companions, member,
 * interactions and the values the player needs to start it. getSourceType decides how it plays,
 * from an explicit override, the origin value or the media id. getSourceMode, getUUID and
 * getVidStsSource build on that choice, and getVidStsSource reads current credentials from the
 * StsTokenManager singleton on every call. The transient fields hold page state (the source
 * override, the mode, and the similar and exposure flags) and return to their defaults when an
 * item is deserialized.
 */
package com.lantevel.media.model.response;

import android.text.TextUtils;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.lantevel.media.model.HomeVideoBaseItem;
import com.lantevel.media.model.VideoSourceType;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenInfo;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenManager;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoItem extends HomeVideoBaseItem implements Serializable {
    /**
     * Fixed, so serialized items stay readable while the class shape stays compatible; change it
     * only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1703807141024940872L;
    private AudioInfo audio;
    private long comment;
    private String commentFloat;
    private String cover;
    private String coverGif;
    private int data_type;
    private float duration;
    private long interaction;

    private String interactionFloat;

    private long join;
    private String joinFloat;
    private long like;
    private String likeFloat;
    private int liked;
    private String mediaId;

    private int origin;
    private long share;
    private String shareFloat;
    private String source;
    private long watch;
    private long watchtime_pri;
    private String wathFloat;
    private String famaliarAllProfit;

    private int mode;
    private int quality;
    private int resolutionX;
    private int resolutionY;
    private String playSource;
    private MemberInfo member;

    private ArrayList<FindTopicInteractionItem> interactions;

    /**
     * Null means there is no override, so getSourceType works the type out from origin and
     * mediaId. Because the field is transient, a deserialized item always starts back at null.
     */
    private transient VideoSourceType videoSourceType = null;

    /**
     * When above 0 it wins in getSourceMode and is returned as its decimal string.
     * setVideoSourceType puts it back to 0, and being transient it also reads 0 after
     * deserialization.
     */
    public transient int mSourceMode = 0;
    //////页面状态标识
    // 是否请求过相似
    public transient boolean hasLoadSimilar = false;
    public transient boolean hasExposure = false;// 是否已经曝光过
    // 是否是相似视频
    public transient boolean isSimilarVideo = false;

    /**
     * Not transient, unlike the page flags above, so it is written along with the item.
     */
    private int index_pri;//在列表中的index
    private VideoInteractionResponse interactionData_pri;//互动信息
    private boolean isShowingAllProfit;
    /**
     * getUrlSource returns it as is, and for URL items getUUID adds its hashCode to the key; it
     * may be null.
     */
    private UrlSource urlSource;

    public VideoItem() {

    }

    /**
     * Uses coverGif for both cover and coverGif, so getCover returns the same value until setCover
     * is called; title is an inherited field.
     */
    public VideoItem(String title, String coverGif, String source) {
        this.title = title;
        this.coverGif = coverGif;
        this.cover = coverGif;
        this.source = source;
    }

    public AudioInfo getAudio() {
        return audio;
    }

    public long getComment() {
        return comment;
    }

    public String getCommentFloat() {
        return commentFloat;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverGif() {
        return coverGif;
    }

    public int getData_type() {
        return data_type;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public float getDuration() {
        return duration;
    }

    public String getFamaliarAllProfit() {
        return famaliarAllProfit;
    }

    @Override
    public long getId() {
        return id;
    }

    public int getIndex_pri() {
        return index_pri;
    }

    public long getInteraction() {
        return interaction;
    }

    public VideoInteractionResponse getInteractionData_pri() {
        return interactionData_pri;
    }

    public String getInteractionFloat() {
        return interactionFloat;
    }

    public ArrayList<FindTopicInteractionItem> getInteractions() {
        return interactions;
    }

    public long getJoin() {
        return join;
    }

    public String getJoinFloat() {
        return joinFloat;
    }

    public long getLike() {
        return like;
    }

    public String getLikeFloat() {
        return likeFloat;
    }

    public int getLiked() {
        return liked;
    }

    public String getMediaId() {
        return mediaId;
    }

    public MemberInfo getMember() {
        return member;
    }

    public int getMode() {
        return mode;
    }


    public int getOrigin() {
        return origin;
    }

    public String getPlaySource() {
        return playSource;
    }

    public int getQuality() {
        return quality;
    }

    public int getResolutionX() {
        return resolutionX;
    }

    public int getResolutionY() {
        return resolutionY;
    }

    public long getShare() {
        return share;
    }

    public String getShareFloat() {
        return shareFloat;
    }

    @Override
    public double getSize() {
        return size;
    }

    public String getSource() {
        return source;
    }

    /**
     * Picks the mode by priority: a positive mSourceMode first, then "3" for STS items, then "1"
     * when playSource is null or empty, otherwise "2". For example, mSourceMode 0, origin 105 and
     * a null playSource give TYPE_URL, which is not STS, and then an empty playSource, so the
     * result is "1". mSourceMode 0 with origin 7 and a set mediaId gives "3".
     */
    public String getSourceMode() {
        if (mSourceMode > 0)
            return String.valueOf(mSourceMode);
        if (getSourceType() == VideoSourceType.TYPE_STS)
            return "3";
        if (TextUtils.isEmpty(playSource)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Checks in a fixed order: an override from setVideoSourceType, then origin 105, then mediaId.
     * Because origin is checked first, an item with origin 105 and a mediaId still plays by URL.
     * With no override, an origin other than 105 and a null or empty mediaId, it returns
     * TYPE_ERROR_NOT_SHOW.
     */
    @Override
    public VideoSourceType getSourceType() {
        if (videoSourceType != null)
            return videoSourceType;
        // origin 105 is played from a direct URL
        if (origin == 105)
            return VideoSourceType.TYPE_URL;
        if (!TextUtils.isEmpty(mediaId))
            return VideoSourceType.TYPE_STS;
        return VideoSourceType.TYPE_ERROR_NOT_SHOW;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * For URL items the key is the id, then "&", then the urlSource hash, so the key also changes
     * with the URL source. For example, id 42 as a URL item with a urlSource hashing to 7 gives
     * "42&7", with a null urlSource it gives "42&", and as an STS item just "42".
     */
    @Override
    public String getUUID() {
        VideoSourceType sourceType = getSourceType();
        boolean tag = sourceType == VideoSourceType.TYPE_URL;
        return tag ? id + "&" + (urlSource != null ? urlSource.hashCode() : "") : id + "";
    }

    @Override
    public UrlSource getUrlSource() {
        return urlSource;
    }

    /**
     * Builds a new VidSts on every call from whatever token StsTokenManager holds at that moment.
     * Without a token, the key id, secret, security token and region stay unset, but vid and title
     * are still filled, so the caller gets a source without credentials rather than null.
     */
    @Override
    public VidSts getVidStsSource() {
        StsTokenInfo info = StsTokenManager.getInstance().getTokenInfo();
        VidSts sts = new VidSts();
        if (info != null) {
            sts.setAccessKeyId(info.getAccessKeyId());
            sts.setAccessKeySecret(info.getAccessKeySecret());
            sts.setSecurityToken(info.getSecurityToken());
            // The region is a fixed value and is applied only together with the credentials.
            sts.setRegion("ap-south-1");
        }
        sts.setVid(mediaId);
        sts.setTitle(getTitle());
        return sts;
    }

    public long getWatch() {
        return watch;
    }

    public long getWatchtime_pri() {
        return watchtime_pri;
    }

    public String getWathFloat() {
        return wathFloat;
    }

    public boolean isShowingAllProfit() {
        return isShowingAllProfit;
    }


    public void setAudio(AudioInfo audio) {
        this.audio = audio;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public void setCommentFloat(String commentFloat) {
        this.commentFloat = commentFloat;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverGif(String coverGif) {
        this.coverGif = coverGif;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFamaliarAllProfit(String famaliarAllProfit) {
        this.famaliarAllProfit = famaliarAllProfit;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public void setIndex_pri(int index_pri) {
        this.index_pri = index_pri;
    }

    public void setInteraction(long interaction) {
        this.interaction = interaction;
    }

    public void setInteractionData_pri(VideoInteractionResponse interactionData_pri) {
        this.interactionData_pri = interactionData_pri;
    }

    public void setInteractionFloat(String interactionFloat) {
        this.interactionFloat = interactionFloat;
    }

    public void setInteractions(ArrayList<FindTopicInteractionItem> interactions) {
        this.interactions = interactions;
    }

    public void setJoin(long join) {
        this.join = join;
    }

    public void setJoinFloat(String joinFloat) {
        this.joinFloat = joinFloat;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setLikeFloat(String likeFloat) {
        this.likeFloat = likeFloat;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setResolutionX(int resolutionX) {
        this.resolutionX = resolutionX;
    }

    public void setResolutionY(int resolutionY) {
        this.resolutionY = resolutionY;
    }

    public void setShare(long share) {
        this.share = share;
    }

    public void setShareFloat(String shareFloat) {
        this.shareFloat = shareFloat;
    }

    public void setShowingAllProfit(boolean showingAllProfit) {
        isShowingAllProfit = showingAllProfit;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlSource(UrlSource urlSource) {
        this.urlSource = urlSource;
    }

    public void setWatch(long watch) {
        this.watch = watch;
    }

    public void setWatchtime_pri(long watchtime_pri) {
        this.watchtime_pri = watchtime_pri;
    }

    public void setWathFloat(String wathFloat) {
        this.wathFloat = wathFloat;
    }

    /**
     * Clearing mSourceMode makes getSourceMode derive its answer from the new type instead of an
     * old explicit mode. Passing null removes the override and lets getSourceType compute the type
     * again.
     */
    public void setVideoSourceType(VideoSourceType videoSourceType) {
        this.videoSourceType = videoSourceType;
         mSourceMode = 0;
    }

    /**
     * Always returns TYPE_VIDEO from VideoItemType, whatever the source type.
     */
    @Override
    public int getItemType() {
        return VideoItemType.TYPE_VIDEO;
    }
}
