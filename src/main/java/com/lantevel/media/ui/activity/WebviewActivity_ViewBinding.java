/*
 * Binds WebviewActivity's views: the refresh layout, the containers, the share bar, the share and
 * copy buttons, the ad frame and the holder view. Each clickable view gets a debouncing listener
 * that calls target.OnClick, so one method handles all of them and subclass overrides run too.
 * Every view with a listener is also kept in a field here, because unbind must still reach it
 * after the target's fields are nulled. UserAgreementActivity_ViewBinding extends this class and
 * relies on it running first.
 */
package com.lantevel.media.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.activity.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WebviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  private WebviewActivity target;

  /**
   * One field per view with a click listener, kept only so unbind can detach that listener.
   */
  private View shareToFacebookView;

  private View shareToTwitterView;

  private View shareToWhatsappView;

  private View shareToMessengerView;

  private View copyLinkView;

  private View leftIconView;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    // Without an explicit root, the whole window's view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    // The base bindings run first, so BaseActivity's views are ready before these.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing from the tree
    // or the view has another type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.shareBottomRe = Utils.findRequiredViewAsType(source, R.id.shareBottomRe, "field 'shareBottomRe'", RelativeLayout.class);
    target.shareCoinsTv = Utils.findRequiredViewAsType(source, R.id.shareCoinsTv, "field 'shareCoinsTv'", TextView.class);
    // The find and the cast are split here so the same View can be stored for unbind and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.shareToFacebook, "field 'shareToFacebook' and method 'OnClick'");
    target.shareToFacebook = Utils.castView(view, R.id.shareToFacebook, "field 'shareToFacebook'", LinearLayout.class);
    shareToFacebookView = view;
    // The debouncing listener from ButterKnife suppresses rapid repeat clicks before they reach
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareToTwitter, "field 'shareToTwitter' and method 'OnClick'");
    target.shareToTwitter = Utils.castView(view, R.id.shareToTwitter, "field 'shareToTwitter'", LinearLayout.class);
    shareToTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareToWhatsapp, "field 'shareToWhatsapp' and method 'OnClick'");
    target.shareToWhatsapp = Utils.castView(view, R.id.shareToWhatsapp, "field 'shareToWhatsapp'", LinearLayout.class);
    shareToWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareToMessenger, "field 'shareToMessenger' and method 'OnClick'");
    target.shareToMessenger = Utils.castView(view, R.id.shareToMessenger, "field 'shareToMessenger'", LinearLayout.class);
    shareToMessengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyLink, "field 'copyLink' and method 'OnClick'");
    target.copyLink = Utils.castView(view, R.id.copyLink, "field 'copyLink'", LinearLayout.class);
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.adFramelayout = Utils.findRequiredViewAsType(source, R.id.ad_framelayout, "field 'adFramelayout'", FrameLayout.class);
    // holderView is bound as a plain View, so no cast is needed.
    target.holderView = Utils.findRequiredView(source, R.id.holderView, "field 'holderView'");
    // leftIcon has a method binding only; target holds no field for it, so leftIconView is the
    // only reference used to detach the listener.
    view = Utils.findRequiredView(source, R.id.leftIcon, "method 'OnClick'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views it was bound to.
    target.mSwipeRefreshLayout = null;
    target.container = null;
    target.shareBottomRe = null;
    target.shareCoinsTv = null;
    target.shareToFacebook = null;
    target.shareToTwitter = null;
    target.shareToWhatsapp = null;
    target.shareToMessenger = null;
    target.copyLink = null;
    target.adFramelayout = null;
    target.holderView = null;

    // Detaching each listener drops the closure that refers to target; the stored view is then
    // released as well.
    shareToFacebookView.setOnClickListener(null);
    shareToFacebookView = null;
    shareToTwitterView.setOnClickListener(null);
    shareToTwitterView = null;
    shareToWhatsappView.setOnClickListener(null);
    shareToWhatsappView = null;
    shareToMessengerView.setOnClickListener(null);
    shareToMessengerView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;

    // The base bindings are cleared last, mirroring the constructor's order in reverse.
    super.unbind();
  }
}
