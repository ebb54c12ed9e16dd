/*
 * Binds a RecyclerView feed that mixes videos (type 1), game banners (type 3) and native ads
 * (types 4, 5 and 7). BaseMultiItemQuickAdapter inflates the layout registered for each item type
 * and calls convert. Video rows log an exposure while the home tab is current and the detail panel
 * is absent or hidden, load a cover sized to the screen width, and add their image views to imgs
 * so that setCanAni can stop running animations. Taps on the cover or play button go to the
 * OnPlayClickListener. When ads are allowed and the next item is not an ad, a tap also toggles the
 * shared expand slot in keepOne. setNewData clears imgs before replacing the data.
 */
package com.lantevel.media.ui.adapter;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lantevel.media.R;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.expand.ExpandHelper;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.HomeFeedsVideoAdItem;
import com.lantevel.media.model.HomeGameAdItem;
import com.lantevel.media.model.HomeVideoBaseItem;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.tools.ImageLoader;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.utils.count.VideoCountEventManager;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoListMultipleAdapter extends BaseMultiItemQuickAdapter<HomeVideoBaseItem, VideoListMultipleAdapter.MyViewHolder> {
    /**
     * Stays false until setCanShowAd(true), and until then a click never toggles keepOne.
     */
    private boolean canShowAd = false;
    private boolean canAni = false;
    /**
     * Collects every cover and avatar view bound since the last setNewData. The contains checks
     * keep a reused holder's views from being added twice.
     */
    private ArrayList<SimpleDraweeView> imgs = new ArrayList<>();

    /**
     * Shared expand slot that convert and clicks drive; getOpened reads it and resetOpened sets it
     * back to -1.
     */
    private ExpandHelper.ExpandSlot<MyViewHolder> keepOne = new ExpandHelper.ExpandSlot<>();
    private int width;
    private int height;
    private int gameAdHeight;
    private boolean isAppUiNormalMode = true;
    private boolean notShowCoinFlag = false;

    private OnPlayClickListener onClickPlayListener;
    private int dp26;

    public interface OnPlayClickListener {
        void onPlayClick(int position, View view, boolean hasAd);
    }

    public VideoListMultipleAdapter() {
        // Starts with no data, so rows arrive through setNewData.
        super(null);
        dp26 = DisplayUtils.dpToPx(26);
        // These type numbers must equal the items' getItemType values for the right layout to be
        // inflated.
        addItemType(1, R.layout.listitem_home2);
        addItemType(3, R.layout.listitem_home_gamead);
        addItemType(4, R.layout.layout_mintegral_nativevideo_recycleview_mediaview_item);
        addItemType(5, R.layout.layout_facebook_nativevideo_recycleview_mediaview_item_add);
        addItemType(7, R.layout.layout_admob_native_unified_home);
        width = DisplayUtils.getScreenWidth();
        // Keeps a 375:211 ratio. On a 1080px-wide screen, 1080*211*100/375/100 = 607.68, which
        // truncates to 607.
        height = (int) (width * 211 * 100f / 375/ 100);
        // Same scaling with 224: 1080*224*100/375/100 = 645.12, which truncates to 645.
        gameAdHeight = (int) (width * 224 * 100f / 375/ 100);
        // Both modes are read once here, so later changes reach this adapter only if a new adapter
        // is built.
        isAppUiNormalMode = MigrationCache.isWorkModeOn(mContext);
        notShowCoinFlag = !MigrationCache.isCoinsShown(mContext);
    }

    @Override
    protected void convert(@NonNull final MyViewHolder holder, HomeVideoBaseItem item) {
        // A null item binds nothing, and the recycled view keeps its previous contents.
        if(item == null){
            return;
        }

        if(holder.getItemViewType() == 1){
            holder.setGone(R.id.videoRe,true);
            holder.setGone(R.id.bottomRe,true);
            holder.setGone(R.id.guideImg,false);

            // The cast relies on every type 1 item being a VideoItem.
            final VideoItem dkItem = (VideoItem) item;
            showNormalVideo(holder,dkItem);

            // -2 is WRAP_CONTENT, so the row is exactly screen-wide and as tall as its contents.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, -2);
            holder.getView(R.id.rootContent).setLayoutParams(params);

        }else if(holder.getItemViewType() == 4 || holder.getItemViewType() == 5 || holder.getItemViewType() == 7){
            showAdItem(holder,(HomeFeedsVideoAdItem)item);

        }else if(holder.getItemViewType() == 3){
            HomeGameAdItem gameItem = (HomeGameAdItem)item;
            showGameAdItem(holder,gameItem);
        }
    }

    private void showAdItem(MyViewHolder holder, HomeFeedsVideoAdItem item) {
        MPAdItem adItem = item.getAdItem();
        // Both callbacks are empty, so the row shows whatever the ad manager put into the holder.
        MultiPriceAdManager.getInstance().directShowAd(mContext, "AD_POSITION_HOME_VIDEO_LIST_NATIVE", null, adItem, holder, new AdCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
            }

        });
    }

    private void showGameAdItem(MyViewHolder holder, HomeGameAdItem gameItem) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, gameAdHeight);
        holder.getView(R.id.img).setLayoutParams(params);
        ImageLoader.loadImageWithThumb(StringUtils.nullToEmpty(gameItem.getGamePic()),StringUtils.nullToEmpty(gameItem.getGamePicHolder_pri()),width,gameAdHeight,(SimpleDraweeView) holder.getView(R.id.img));
        // Replaces the click listener that MyViewHolder set on the same view, so a game banner tap
        // never reaches onPlayClick.
        holder.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries an external app first. Only when that fails does it open the URL in
                // WebviewActivity with from=1.
                boolean openWith3rdApp = ActivityUtils.tryOpenExternal((AppCompatActivity) mContext, gameItem.getGameUrl());
                if (!openWith3rdApp) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", gameItem.getGameUrl());
                    bundle.putInt("from", 1);
                    ActivityUtils.startActivity(mContext, WebviewActivity.class, bundle);
                }

                // Logged whichever route opened the URL.
                Analytics.logEvent(30041, bundle -> {
                    bundle.putString("code", gameItem.getGameId());
                    bundle.putString("type", "5");
                });

                // The second event is sent only when the item has an app id.
                if (!StringUtils.isEmpty(gameItem.getAppId_pri())) {
                    Analytics.logEvent(10088, bundle -> bundle.putString("code", gameItem.getAppId_pri()));
                }


            }
        });

    }

    private void showNormalVideo(MyViewHolder holder,VideoItem videoItem) {
        // Exposure counts only while tab 0 is current and the detail panel has no state or is
        // hidden. hasExposure then marks the item as seen.
        if (MainFragment.currentIndex == 0  && (MainFragment.detailModel.layoutState() == null
                || (MainFragment.detailModel.layoutState() != null && MainFragment.detailModel.layoutState() == SlidingUpPanelLayout.PanelState.HIDDEN))) {
            Analytics.logEvent(20001, bundle -> {
                bundle.putString("videoid", videoItem.getId() + "");
                bundle.putString("type", videoItem.isSimilarVideo ? "4" : "1");
            });

            //short video exposure
            VideoCountEventManager.INSTANCE.recordExposure(videoItem.getId());
            videoItem.hasExposure = true;
        }

        // Reuses the existing params so any RelativeLayout rules are kept, and only the size is
        // changed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.videoRe).getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.getView(R.id.videoRe).setLayoutParams(layoutParams);

        // An empty cover gets a plain colour. Otherwise the image is loaded at row size, and
        // canAni decides whether an animated cover plays.
        if (StringUtils.isEmpty(videoItem.getCover())){
            ImageLoader.loadResImageWithAutoPlay(R.color.bg_e5e5e5,(SimpleDraweeView) holder.getView(R.id.img),false);
        }else {
            ImageLoader.loadResizedImage(StringUtils.nullToEmpty(videoItem.getCover()),(SimpleDraweeView) holder.getView(R.id.img),width, height, canAni, new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // Checks the same tab and panel condition again when the image arrives, so
                    // event 20003 fires on each completed load, including loads after a rebind.
                    if (MainFragment.currentIndex == 0  && (MainFragment.detailModel.layoutState() == null
                            || (MainFragment.detailModel.layoutState() != null && MainFragment.detailModel.layoutState() == SlidingUpPanelLayout.PanelState.HIDDEN))) {
                        Analytics.logEvent(20003, bundle -> {
                            bundle.putString("videoid", videoItem.getId() + "");
                            bundle.putString("type", videoItem.isSimilarVideo ? "4" : "1");
                            bundle.putString("origin", videoItem.getOrigin() + "");
                        });
                    }

                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                @Override
                public void onRelease(String id) {
                }
            });

            GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) holder.getView(R.id.img)).getHierarchy();
            // Mode 2 fits the whole image inside the row, and any other mode crops the image to
            // fill it.
            if (videoItem.getMode() == 2) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            } else {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }

        }
        if (!imgs.contains((SimpleDraweeView) holder.getView(R.id.img))) {
            imgs.add(((SimpleDraweeView) holder.getView(R.id.img)));
        }

        //title
        holder.setText(R.id.nameTv, StringUtils.textOrEmpty(videoItem.getTitle()));

        //author
        if (videoItem.getMember() != null) {
            holder.setText(R.id.userNameTv, StringUtils.textOrEmpty(videoItem.getMember().getName()));
            // A present portrait is resized to 26dp. A missing one loads an empty URL.
            String portrait = !StringUtils.isEmpty(videoItem.getMember().getPortrait()) ? StringUtils.resizeUrl(videoItem.getMember().getPortrait(), dp26) : "";
            ImageLoader.loadImageWithThumbAndAutoPlay(portrait, "", dp26, dp26, (SimpleDraweeView) holder.getView(R.id.headImg), canAni);
            if (!imgs.contains((SimpleDraweeView) holder.getView(R.id.headImg))) {
                imgs.add(((SimpleDraweeView) holder.getView(R.id.headImg)));
            }
        } else {
            // With no member, the avatar view is not added to imgs.
            holder.setText(R.id.userNameTv, "");
            //没有member，显示默认icon
            ImageLoader.loadResImage(R.mipmap.ic_head_default, (SimpleDraweeView) holder.getView(R.id.headImg));
        }

        //评论数
        holder.setText(R.id.hitNumTv, StringUtils.textOrEmpty(videoItem.getCommentFloat()));
        //观看数
        holder.setText(R.id.watchTv, StringUtils.textOrEmpty(videoItem.getWathFloat()));

        // Opacity and visibility are reset on every bind, so a recycled row shows the cover, title
        // and shadow fully.
        holder.getView(R.id.img).setAlpha(1);
        holder.setGone(R.id.img,true);

        // These child ids report taps through the quick adapter's child click listener. doFastPlay
        // stays registered even though it is hidden just below.
        holder.addOnClickListener(R.id.doFastPlay)
                .addOnClickListener(R.id.iv_more_info, R.id.hitLin);
        holder.setGone(R.id.doFastPlay,false);
        holder.setText(R.id.doFastPlay, R.string.dkplayer_fastplay_1);

        holder.addOnClickListener(R.id.bottomRe);
        holder.addOnClickListener(R.id.headImg);

        //标题
        holder.getView(R.id.nameTv).setAlpha(1);
        holder.setGone(R.id.nameTv,true);

        holder.getView(R.id.shadow).setAlpha(1);
        holder.setGone(R.id.shadow,true);

        // A positive duration shows the reward block with the truncated seconds and the formatted
        // time. The coin row appears only in normal UI mode with coins shown. A zero or negative
        // duration hides the reward block.
        if (videoItem.getDuration() > 0) {
            holder.setGone(R.id.rewardRe,true);
            holder.setText(R.id.rewardTv,(int)videoItem.getDuration()+"");
            holder.setText(R.id.videoTimeTv, ClickGuard.formatDuration((int)(videoItem.getDuration())));
            if (isAppUiNormalMode && !notShowCoinFlag) {
                holder.setGone(R.id.coinLin,true);
            }else {
                holder.setGone(R.id.coinLin,false);
            }
        } else {
            holder.setGone(R.id.rewardRe,false);
        }

        // Runs on every bind with the adapter position, so a rebound row picks up the expanded
        // state stored in keepOne.
        keepOne.expand(holder, holder.getAdapterPosition());
    }

    /**
     * Handles taps on the play button and cover, and supplies interactFl as the view that keepOne
     * expands.
     */
    public class MyViewHolder extends BaseViewHolder implements View.OnClickListener, ExpandHelper.ExpandableViewHolder {
        private int position;
        private boolean flag;

        @Override
        public View getExpandView() {
            return getView(R.id.interactFl);
        }

        public MyViewHolder(View view) {
            super(view);
            // The null checks are needed because ad and game layouts may lack doPlay or img.
            View playV = this.getView(R.id.doPlay);
            if (playV != null) {
                playV.setOnClickListener(this);
            }
            View imgV = this.getView(R.id.img);
            if (imgV != null) {
                imgV.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View view) {
            // flag starts true and turns false when the item right after this one is an ad.
            // getItem returns null past the last row, which the null check covers.
            position = getAdapterPosition();
            flag = true;
            HomeVideoBaseItem item = getItem(position+1);
            if (item != null && (item.getItemType() == 4 || item.getItemType() == 5  || item.getItemType() == 7 )) {
                flag = false;
            }
            if (onClickPlayListener != null) {
                onClickPlayListener.onPlayClick(getAdapterPosition(), view, flag);
            }

            // The expand slot toggles only when ads are allowed and the next row is not an ad.
            if (canShowAd && flag) {
                keepOne.toggle(this, true);
            }

        }


    }

    public void setOnClickPlayListener(OnPlayClickListener onClickPlayListener) {
        this.onClickPlayListener = onClickPlayListener;
    }



    public VideoItem getVideoItem(int position) {
        // Returns null for an out-of-range position and for any non-video item.
        if (position < 0 || position >= getData().size()) {
            return null;
        }
        HomeVideoBaseItem item = getItem(position);
        if (item instanceof VideoItem && item.getItemType() == 1) {
            return (VideoItem) item;
        } else {
            return null;
        }

    }

    public ArrayList<SimpleDraweeView> getImgs() {
        return imgs;
    }

    @Override
    public void setNewData(@Nullable List<HomeVideoBaseItem> data) {
        // Cleared first so imgs holds no views bound to the replaced data.
        imgs.clear();
        super.setNewData(data);
    }

    public int getOpened() {
        return keepOne.getExpandedPosition();
    }

    public void resetOpened() {
        keepOne.setExpandedPosition(-1);
    }

    public ExpandHelper.ExpandSlot<MyViewHolder> getKeepOne() {
        return keepOne;
    }

    public boolean isCanAni() {
        return canAni;
    }

    /**
     * Setting the value to false stops every running animation in imgs. Setting it to true changes
     * no image that is already loaded, and only affects covers and avatars loaded on later binds.
     */
    public void setCanAni(boolean canAni) {
        this.canAni = canAni;
        if (!canAni) {
            if (imgs != null && imgs.size() > 0) {
                Iterator<SimpleDraweeView> iterator = imgs.iterator();
                while (iterator.hasNext()) {
                    SimpleDraweeView item = iterator.next();
                    if (item != null && item.getController() != null) {
                        Animatable animatable = item.getController().getAnimatable();
                        if (animatable != null) {
                            if (canAni) {
                                if (animatable != null && !animatable.isRunning()) {
                                    animatable.start();
                                }
                            } else {
                                if (animatable != null && animatable.isRunning()) {
                                    animatable.stop();
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    public boolean isCanShowAd() {
        return canShowAd;
    }

    public void setCanShowAd(boolean canShowAd) {
        this.canShowAd = canShowAd;
    }

}
