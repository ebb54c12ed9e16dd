/*
 * Binds review rows for a detail screen. Each bind logs an analytics event with the video, author
 * and comment ids, then sets the text, background and avatar from the item's type. Type 1 renders
 * its content as HTML and makes the avatar log a click event. Type 2 gets a highlighted background
 * and shows the circle cover. Taps on the row content go through the base adapter's child-click
 * callback. rootId and showMoreReviews are only stored here for callers to read back.
 */
package com.lantevel.media.ui.adapter;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.response.DetailReviewItem;
import com.lantevel.media.ui.tools.ImageLoader;

public class DetailReviewListAdapter extends BaseQuickAdapter<DetailReviewItem, BaseViewHolder> {

    /**
     * The avatar thumbnail size in pixels, computed once per adapter from 32dp.
     */
    private int dp32 = DisplayUtils.dp2px(32);
    private boolean showMoreReviews;
    private long rootId;

    public long getRootId() {
        return rootId;
    }

    public DetailReviewListAdapter() {
        super(R.layout.listitem_detail_review);
    }

    public boolean isShowMoreReviews() {
        return showMoreReviews;
    }

    public void setRootId(long rootId) {
        this.rootId = rootId;
    }

    public void setShowMoreReviews(boolean showMoreReviews) {
        this.showMoreReviews = showMoreReviews;
    }

    @Override
    protected void convert(BaseViewHolder holder, DetailReviewItem item) {
        if (item == null) {
            return;
        }
        // convert runs on every bind, so a row that scrolls out of view and back in logs this
        // event again.
        Analytics.logEvent(60007, bundle -> {
            bundle.putString("videoid", String.valueOf(item.getVideoId()));
            if (item.getMember() != null) {
                bundle.putString("oppositeid", String.valueOf(item.getMember().getId()));
            }
            bundle.putString("commentid", String.valueOf(item.getId()));
        });
        if (item.getType_pri() == 1) {
            holder.setText(R.id.contentTv, Html.fromHtml(StringUtils.nullToEmpty(item.getContent())));
            holder.getView(R.id.headImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(10086, bundle -> bundle.putString("scene", "2"));
                }
            });

        } else {
            holder.setText(R.id.contentTv, StringUtils.nullToEmpty(item.getContent()));
            // A recycled holder may still carry the type-1 listener. Clearing the listener alone
            // leaves the view clickable, because setOnClickListener marks a view clickable, so
            // clickable is reset as well.
            holder.getView(R.id.headImg).setOnClickListener(null);
            holder.getView(R.id.headImg).setClickable(false);
        }
        if (item.getType_pri() == 2) {
            holder.setBackgroundRes(R.id.rootContent, R.drawable.bg_corner_2104a3ff_8);
            holder.setGone(R.id.circleCover, true);
        } else {
            holder.setBackgroundRes(R.id.rootContent, R.drawable.bg_corner_0affffff_8);
            holder.setGone(R.id.circleCover, false);
        }
        holder.addOnClickListener(R.id.rootContent);

        // When there is no member or no portrait URL, the default head image is loaded, so a
        // recycled view never keeps a previous author's picture.
        if (item.getMember() != null) {
            if (!StringUtils.isEmpty(item.getMember().getPortrait())) {
                ImageLoader.loadImageWithThumb(item.getMember().getPortrait(), "", dp32, dp32, (SimpleDraweeView)holder.getView(R.id.headImg));
            } else {
                ImageLoader.loadResImage(R.mipmap.ic_head_default, (SimpleDraweeView)holder.getView(R.id.headImg));
            }
        } else {
            ImageLoader.loadResImage(R.mipmap.ic_head_default, (SimpleDraweeView)holder.getView(R.id.headImg));
        }
    }
}
