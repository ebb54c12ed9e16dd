/*
 * Builds share payloads for an app invite or a video. Each static factory fills a new bean with a
 * link, a title and a localized text that embeds the link, then logs the link. shareVideoBean
 * builds its link from shareVideoUrl followed by encoded key/value parameters. It also has a side
 * effect: it asks TaskManager to run a task for the calling activity. In both factories the URL
 * must be set before the text, because the text resource is formatted with getShareUrl().
 */
package com.lantevel.media.model;

import android.app.Activity;
import android.net.Uri;

import com.lantevel.media.R;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.task.TaskManager;

public class ShareBean {
    private boolean forceUseIcon;
    private String imgUrl;
    private String shareUrl;
    private String text;
    private String title;
    private int type;

    /**
     * For an app invite, forceUseIcon is set and no image URL is given. The whole link comes from
     * UserSession.buildCallbackUrl with the given key and value.
     */
    public static ShareBean shareAppBean(String key, String value) {
        ShareBean shareBean = new ShareBean();
        shareBean.setForceUseIcon(true);
        shareBean.setShareUrl(UserSession.buildCallbackUrl(key, value));
        shareBean.setTitle(App.getInstance().getString(R.string.share_bean_title));
        // Must run after setShareUrl so the text embeds the finished link. In the other order,
        // getShareUrl() would return null and the formatted text would contain "null".
        shareBean.setText(App.getInstance().getString(R.string.share_content_invate, shareBean.getShareUrl()));
        shareBean.setType(1);
        Logger.log("分享应用地址：" + shareBean.getShareUrl());
        return shareBean;
    }

    /**
     * The activity is cast to BaseActivity for the task call, so any other Activity type throws
     * ClassCastException. The video cover becomes imgUrl. The link is the video URL with the
     * encoded key/value parameters appended directly after it.
     */
    public static ShareBean shareVideoBean(String key, String value, VideoItem videoItem, Activity activity) {
        ShareBean shareBean = new ShareBean();
        shareBean.setImgUrl(videoItem.getCover());
        shareBean.setShareUrl(shareVideoUrl(videoItem) + UserSession.buildEncodedParams(key, value));
        shareBean.setTitle(App.getInstance().getString(R.string.share_bean_title));
        shareBean.setText(App.getInstance().getString(R.string.share_content_video, shareBean.getShareUrl()));
        shareBean.setType(1);
        Logger.log("分享视频地址：" + shareBean.getShareUrl());
        Logger.log("分享内容：" + JsonUtils.toJson(shareBean));
        // Every video share also runs the first task of type 7 for this activity, passing null as
        // the third argument.
        TaskManager.INSTANCE.runFirstTaskOfType(7, (BaseActivity) activity, null);
        return shareBean;
    }

    /**
     * Builds the video page link. String.replace swaps every occurrence of "id" in the path prefix
     * for the video id; for example, a prefix of "/v/id?" with id 42 would give "/v/42?". The
     * result is then joined as: base URL, path, a cb parameter, and "&_ienv=1&". Because the link
     * ends in "&", the parameters that shareVideoBean appends start after a separator.
     */
    public static String shareVideoUrl(VideoItem videoItem) {
        String sharePath = AppConstants.shareIdPathPrefix.replace("id", String.valueOf(videoItem.getId()));
        // Uri.encode escapes the "=" in "code=…", so the inviter code stays inside the single cb
        // value instead of forming its own query parameter.
        return AppConstants.intubeMobileBaseUrl + sharePath + "cb=" + Uri.encode("code=" + UserSession.getInviterCode()) + "&_ienv=1&";
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public boolean isForceUseIcon() {
        return this.forceUseIcon;
    }

    public void setForceUseIcon(boolean forceUseIcon) {
        this.forceUseIcon = forceUseIcon;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
