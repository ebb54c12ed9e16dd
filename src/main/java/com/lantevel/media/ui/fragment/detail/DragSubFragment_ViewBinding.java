/*
 * Connects a DragSubFragment, which builds on a list fragment binding, to its layout. On
 * construction it looks up each required view by id, stores it in the matching fragment field with
 * the expected class, and hooks twelve views to the fragment's one OnClick method through
 * debouncing listeners. The base list binding runs before any of this and is released after it.
 * Lookups happen in a fixed order and stop with an exception at the first missing or mistyped
 * view. unbind reverses the work exactly once, clearing fragment fields and listeners, and throws
 * if it is called again.
 */
package com.lantevel.media.ui.fragment.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseListFragment_ViewBinding;

public class DragSubFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; a null value here means the bindings were already cleared.
   */
  private DragSubFragment target;

  /**
   * One field per clickable view, so unbind can detach exactly the listeners set in the
   * constructor. The video list icon has no fragment field, so ivVideoListView is its only
   * reference.
   */
  private View doShareView;

  private View doCreateView;

  private View ediView;

  private View bottomLinView;

  private View doCloseView;

  private View voteReviewLinView;

  private View doCancelAddReviewView;

  private View doCommitAddReviewView;

  private View likeLinView;

  private View grayBgView;

  private View doCloseBannerAdView;

  private View ivVideoListView;

  @UiThread
  public DragSubFragment_ViewBinding(DragSubFragment target, View source) {
    // The list base binding fills its own fields before this constructor touches the subclass
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // If the layout lacks titleTv or holds a non-TextView under that id, an exception is thrown
    // here and nothing after this line is bound.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // The recyclerView field is filled here by this subclass, even though the parent is a list
    // binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Failure example: if R.id.doShare is absent, findRequiredView throws before castView or the
    // listener run. titleTv and recyclerView stay set, every later field stays null, and no click
    // fields are stored for unbind.
    view = Utils.findRequiredView(source, R.id.doShare, "field 'doShare' and method 'OnClick'");
    target.doShare = Utils.castView(view, R.id.doShare, "field 'doShare'", LinearLayout.class);
    doShareView = view;
    // Each listener calls the same OnClick with the tapped view; the debouncing wrapper drops
    // extra rapid taps so one gesture does not trigger the action repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doCreate, "field 'doCreate' and method 'OnClick'");
    target.doCreate = Utils.castView(view, R.id.doCreate, "field 'doCreate'", LinearLayout.class);
    doCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // edi is bound as a TextView and reacts to clicks, while the separate addReviewEdi below is
    // bound as an EditText with no listener.
    view = Utils.findRequiredView(source, R.id.edi, "field 'edi' and method 'OnClick'");
    target.edi = Utils.castView(view, R.id.edi, "field 'edi'", TextView.class);
    ediView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomLin, "field 'bottomLin' and method 'OnClick'");
    target.bottomLin = Utils.castView(view, R.id.bottomLin, "field 'bottomLin'", LinearLayout.class);
    bottomLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.reviewsFl = Utils.findRequiredViewAsType(source, R.id.reviewsFl, "field 'reviewsFl'", RelativeLayout.class);
    target.addRe = Utils.findRequiredViewAsType(source, R.id.addRe, "field 'addRe'", RelativeLayout.class);
    target.infoHeadImg = Utils.findRequiredViewAsType(source, R.id.infoHeadImg, "field 'infoHeadImg'", SimpleDraweeView.class);
    target.addNotiTv = Utils.findRequiredViewAsType(source, R.id.addNotiTv, "field 'addNotiTv'", TextView.class);
    target.addNotiRe = Utils.findRequiredViewAsType(source, R.id.addNotiRe, "field 'addNotiRe'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.doClose, "field 'doClose' and method 'OnClick'");
    target.doClose = Utils.castView(view, R.id.doClose, "field 'doClose'", TextView.class);
    doCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voteReviewLin, "field 'voteReviewLin' and method 'OnClick'");
    target.voteReviewLin = Utils.castView(view, R.id.voteReviewLin, "field 'voteReviewLin'", LinearLayout.class);
    voteReviewLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The review input has no click binding; only the cancel and commit views around it report to
    // OnClick.
    target.addReviewEdi = Utils.findRequiredViewAsType(source, R.id.addReviewEdi, "field 'addReviewEdi'", EditText.class);
    view = Utils.findRequiredView(source, R.id.doCancelAddReview, "field 'doCancelAddReview' and method 'OnClick'");
    target.doCancelAddReview = Utils.castView(view, R.id.doCancelAddReview, "field 'doCancelAddReview'", TextView.class);
    doCancelAddReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doCommitAddReview, "field 'doCommitAddReview' and method 'OnClick'");
    target.doCommitAddReview = Utils.castView(view, R.id.doCommitAddReview, "field 'doCommitAddReview'", TextView.class);
    doCommitAddReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.detailLikeFlag = Utils.findRequiredViewAsType(source, R.id.detailLikeFlag, "field 'detailLikeFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.likeLin, "field 'likeLin' and method 'OnClick'");
    target.likeLin = Utils.castView(view, R.id.likeLin, "field 'likeLin'", RelativeLayout.class);
    likeLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.heartAniView = Utils.findRequiredViewAsType(source, R.id.heartAniView, "field 'heartAniView'", LottieAnimationView.class);
    // banner_container fills mBannerContainer; the id and field names differ, as with
    // iv_share_icon (shareIcon) and rl_show_content (rlShowContent) below.
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    target.countDownLin = Utils.findRequiredViewAsType(source, R.id.countDownLin, "field 'countDownLin'", LinearLayout.class);
    // Untyped lookups such as this one, doubleClick and rlShowContent only check that the id
    // exists; any View class is accepted.
    target.countDownProgressView = Utils.findRequiredView(source, R.id.countDownProgressView, "field 'countDownProgressView'");
    target.coinTv1 = Utils.findRequiredViewAsType(source, R.id.coinTv1, "field 'coinTv1'", TextView.class);
    target.coinTv2 = Utils.findRequiredViewAsType(source, R.id.coinTv2, "field 'coinTv2'", TextView.class);
    // grayBg is a plain View that is both stored in the fragment and made clickable, so the same
    // instance goes to the field, the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.grayBg, "field 'grayBg' and method 'OnClick'");
    target.grayBg = view;
    grayBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.banner_dislike = Utils.findRequiredViewAsType(source, R.id.banner_dislike, "field 'banner_dislike'", ImageView.class);
    target.coinInfoTv1 = Utils.findRequiredViewAsType(source, R.id.coinInfoTv1, "field 'coinInfoTv1'", TextView.class);
    target.coinInfoTv2 = Utils.findRequiredViewAsType(source, R.id.coinInfoTv2, "field 'coinInfoTv2'", TextView.class);
    target.coinLin = Utils.findRequiredViewAsType(source, R.id.coinLin, "field 'coinLin'", LinearLayout.class);
    target.dragSubLikeNumTv = Utils.findRequiredViewAsType(source, R.id.dragSubLikeNumTv, "field 'dragSubLikeNumTv'", TextView.class);
    target.shareNumTv = Utils.findRequiredViewAsType(source, R.id.shareNumTv, "field 'shareNumTv'", TextView.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.iv_share_icon, "field 'shareIcon'", ImageView.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field 'bgImg'", SimpleDraweeView.class);
    target.doubleClick = Utils.findRequiredView(source, R.id.doubleClick, "field 'doubleClick'");
    target.rlShowContent = Utils.findRequiredView(source, R.id.rl_show_content, "field 'rlShowContent'");
    target.interactFl = Utils.findRequiredViewAsType(source, R.id.interactFl, "field 'interactFl'", FrameLayout.class);
    target.adRe = Utils.findRequiredViewAsType(source, R.id.adRe, "field 'adRe'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.doCloseBannerAd, "field 'doCloseBannerAd' and method 'OnClick'");
    target.doCloseBannerAd = Utils.castView(view, R.id.doCloseBannerAd, "field 'doCloseBannerAd'", ImageView.class);
    doCloseBannerAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This is a method-only binding: the view is not given to the fragment and is kept here only
    // so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_video_list, "method 'OnClick'");
    ivVideoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured and the field is cleared before anything else, so a second unbind
    // throws IllegalStateException rather than acting on views that were already released.
    DragSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is cleared here, including the plain View ones,
    // so the fragment holds no views from the old layout.
    target.titleTv = null;
    target.recyclerView = null;
    target.doShare = null;
    target.doCreate = null;
    target.edi = null;
    target.bottomLin = null;
    target.reviewsFl = null;
    target.addRe = null;
    target.infoHeadImg = null;
    target.addNotiTv = null;
    target.addNotiRe = null;
    target.doClose = null;
    target.voteReviewLin = null;
    target.addReviewEdi = null;
    target.doCancelAddReview = null;
    target.doCommitAddReview = null;
    target.detailLikeFlag = null;
    target.likeLin = null;
    target.heartAniView = null;
    target.mBannerContainer = null;
    target.countDownLin = null;
    target.countDownProgressView = null;
    target.coinTv1 = null;
    target.coinTv2 = null;
    target.grayBg = null;
    target.banner_dislike = null;
    target.coinInfoTv1 = null;
    target.coinInfoTv2 = null;
    target.coinLin = null;
    target.dragSubLikeNumTv = null;
    target.shareNumTv = null;
    target.shareIcon = null;
    target.bgImg = null;
    target.doubleClick = null;
    target.rlShowContent = null;
    target.interactFl = null;
    target.adRe = null;
    target.doCloseBannerAd = null;

    // The listeners are detached in the same order they were attached. Each anonymous listener
    // captures the fragment, so without this the views would keep the fragment reachable.
    doShareView.setOnClickListener(null);
    doShareView = null;
    doCreateView.setOnClickListener(null);
    doCreateView = null;
    ediView.setOnClickListener(null);
    ediView = null;
    bottomLinView.setOnClickListener(null);
    bottomLinView = null;
    doCloseView.setOnClickListener(null);
    doCloseView = null;
    voteReviewLinView.setOnClickListener(null);
    voteReviewLinView = null;
    doCancelAddReviewView.setOnClickListener(null);
    doCancelAddReviewView = null;
    doCommitAddReviewView.setOnClickListener(null);
    doCommitAddReviewView = null;
    likeLinView.setOnClickListener(null);
    likeLinView = null;
    grayBgView.setOnClickListener(null);
    grayBgView = null;
    doCloseBannerAdView.setOnClickListener(null);
    doCloseBannerAdView = null;
    ivVideoListView.setOnClickListener(null);
    ivVideoListView = null;

    // The base list binding is released only after this subclass has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
