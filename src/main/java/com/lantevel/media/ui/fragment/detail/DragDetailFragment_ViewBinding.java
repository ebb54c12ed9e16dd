/*
 * Binds the views of a DragDetailFragment layout into the fragment's fields and sends the clicks
 * of eight of those views to the fragment's single OnClick method, using Butterknife helpers on
 * top of the base fragment binding. The constructor runs on the UI thread with the inflated root
 * as source. Every lookup is required, so a missing id or a view of the wrong class stops
 * construction with an exception. unbind undoes all of this exactly once: it clears the fragment
 * fields, detaches the listeners held in this object's own fields, and then lets the base binding
 * release its part.
 */
package com.lantevel.media.ui.fragment.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseFragment_ViewBinding;
import com.lantevel.media.ui.tools.ListenerProgressBar;
import com.lantevel.media.widget.NestCoordinatorLayout;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import pl.droidsonroids.gif.GifImageView;

public class DragDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept only so unbind can reach the fragment; it is set to null on unbind, which is how a second
   * unbind is detected.
   */
  private DragDetailFragment target;

  /**
   * Each of these fields holds a clicked view so unbind can later remove its listener. Three of
   * them (close layout, pause layout, small close icon) have no fragment field, so this is the
   * only reference the binding keeps to them.
   */
  private View guideCoverView;

  private View doFastPlayView;

  private View coverClickView;

  private View doDownView;

  private View authorHeadImgView;

  private View closeLayoutView;

  private View pauseLayoutView;

  private View ivCloseSmallView;

  @UiThread
  public DragDetailFragment_ViewBinding(DragDetailFragment target, View source) {
    // The base binding runs first, so the fields it fills are set before this subclass's fields.
    super(target, source);

    this.target = target;

    View view;
    // The quoted text is used only in the exception message when the id is missing from source or
    // the view is not a TextView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.subFrame = Utils.findRequiredViewAsType(source, R.id.subFrame, "field 'subFrame'", FrameLayout.class);
    target.dev = Utils.findRequiredView(source, R.id.dev, "field 'dev'");
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.videoTitleTv, "field 'videoTitleTv'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.flipperLin = Utils.findRequiredViewAsType(source, R.id.flipperLin, "field 'flipperLin'", LinearLayout.class);
    // A view that is both a field and a click target is fetched once, untyped, so the same
    // instance can be stored, assigned to the fragment and given the listener.
    view = Utils.findRequiredView(source, R.id.guideCover, "field 'guideCover' and method 'OnClick'");
    target.guideCover = view;
    guideCoverView = view;
    // The debouncing wrapper keeps a burst of taps from reaching OnClick repeatedly. All eight
    // listeners call the same OnClick with the tapped view, so the fragment must tell them apart
    // by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.doFastPlay, "field 'doFastPlay' and method 'OnClick'");
    // castView checks the class after the untyped lookup: the fragment gets a TextView, while
    // doFastPlayView keeps the plain View for unbind.
    target.doFastPlay = Utils.castView(view, R.id.doFastPlay, "field 'doFastPlay'", TextView.class);
    doFastPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.interactNLy = Utils.findRequiredViewAsType(source, R.id.interactNLy, "field 'interactNLy'", NestCoordinatorLayout.class);
    target.videoInteractSheet = Utils.findRequiredViewAsType(source, R.id.videoInteractSheet, "field 'videoInteractSheet'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.coverView, "field 'coverView' and method 'OnClick'");
    target.coverView = view;
    coverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doDown, "field 'doDown' and method 'OnClick'");
    target.doDown = Utils.castView(view, R.id.doDown, "field 'doDown'", ImageView.class);
    doDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Resource ids and field names need not match: youtube_view fills youtubeView, and
    // v_wait_play_pro below fills waitPlayProgress.
    target.youtubeView = Utils.findRequiredViewAsType(source, R.id.youtube_view, "field 'youtubeView'", YoutubeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.desTv, "field 'desTv'", TextView.class);
    target.fl_question = Utils.findRequiredViewAsType(source, R.id.fl_question, "field 'fl_question'", FrameLayout.class);
    target.sv_user_avatar = Utils.findRequiredViewAsType(source, R.id.sv_user_avatar, "field 'sv_user_avatar'", SimpleDraweeView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.videoLin = Utils.findRequiredView(source, R.id.videoLin, "field 'videoLin'");
    target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottomProgressBar, "field 'bottomProgressBar'", ListenerProgressBar.class);
    target.waitPlayProgress = Utils.findRequiredViewAsType(source, R.id.v_wait_play_pro, "field 'waitPlayProgress'", QMUIProgressBar.class);
    target.heartAniView = Utils.findRequiredViewAsType(source, R.id.heartAniView, "field 'heartAniView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.authorHeadImg, "field 'authorHeadImg' and method 'OnClick'");
    target.authorHeadImg = Utils.castView(view, R.id.authorHeadImg, "field 'authorHeadImg'", SimpleDraweeView.class);
    authorHeadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.detailAdFrameLayout = Utils.findRequiredViewAsType(source, R.id.detailAdFrameLayout, "field 'detailAdFrameLayout'", FrameLayout.class);
    // This is a method-only binding: the view is never handed to the fragment, only listened to.
    view = Utils.findRequiredView(source, R.id.closeLayout, "method 'OnClick'");
    closeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pauseLayout, "method 'OnClick'");
    pauseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_small, "method 'OnClick'");
    ivCloseSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, so a repeat
    // call fails at once instead of touching released views.
    DragDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.container = null;
    target.subFrame = null;
    target.dev = null;
    target.videoTitleTv = null;
    target.viewFlipper = null;
    target.flipperLin = null;
    target.guideCover = null;
    target.img = null;
    target.loading = null;
    target.doFastPlay = null;
    target.interactNLy = null;
    target.videoInteractSheet = null;
    target.coverView = null;
    target.doDown = null;
    target.youtubeView = null;
    target.nameTv = null;
    target.desTv = null;
    target.fl_question = null;
    target.sv_user_avatar = null;
    target.tv_user_name = null;
    target.videoLin = null;
    target.bottomProgressBar = null;
    target.waitPlayProgress = null;
    target.heartAniView = null;
    target.authorHeadImg = null;
    target.detailAdFrameLayout = null;

    // Each anonymous listener captures the fragment, so removing the listeners stops these views
    // from keeping the fragment reachable. The stored view fields are then dropped.
    guideCoverView.setOnClickListener(null);
    guideCoverView = null;
    doFastPlayView.setOnClickListener(null);
    doFastPlayView = null;
    coverClickView.setOnClickListener(null);
    coverClickView = null;
    doDownView.setOnClickListener(null);
    doDownView = null;
    authorHeadImgView.setOnClickListener(null);
    authorHeadImgView = null;
    closeLayoutView.setOnClickListener(null);
    closeLayoutView = null;
    pauseLayoutView.setOnClickListener(null);
    pauseLayoutView = null;
    ivCloseSmallView.setOnClickListener(null);
    ivCloseSmallView = null;

    // The base binding is released last, after this subclass has cleared everything it set.
    super.unbind();
  }
}
