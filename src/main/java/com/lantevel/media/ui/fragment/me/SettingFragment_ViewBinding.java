/*
 * Wires SettingFragment to its settings layout: the constructor looks up each required view in the
 * inflated source view and assigns it to a matching field on the fragment. Each clickable row gets
 * a debounced listener that forwards the clicked view to one of two fragment handlers, OnClick or
 * OnUserLoginClick, and the handler uses the view to tell the rows apart. The constructor must run
 * once after the layout is inflated. unbind must then be called exactly once, in the reverse
 * order: fragment fields first, then listeners, then the base class, so the views stop reaching
 * the fragment.
 */
package com.lantevel.media.ui.fragment.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseFragment_ViewBinding;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

/**
 * Extends the base binding so shared views are bound by the parent constructor and released by the
 * parent unbind; this class adds only the settings-screen views and click routing.
 */
public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment between construction and unbind; unbind uses null here to mean the
   * bindings are already cleared.
   */
  private SettingFragment fragment;

  /**
   * The View fields below keep every view that got a click listener, so unbind can detach each
   * listener even where the fragment itself holds no field for that view.
   */
  private View leftIcon;

  private View doClearCache;

  private View doCheckNewVersion;

  private View doLogOut;

  private View toLogin;

  private View userNameRe;

  private View userIntroduceRe;

  private View userSexRe;

  private View headRe;

  private View phoneRe;

  private View withdrawRe;

  private View alipayRe;

  private View wechatRe;

  private View termsOfService;

  /**
   * Bound only for its click listener; the fragment gets no field for this view.
   */
  private View changeLanguageRe;

  /**
   * Looked up by the id ll_facebook_bind and, like changeLanguageRe, kept only so its listener can
   * be removed later.
   */
  private View facebookBind;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment fragment, View source) {
    // The parent binds its own views first, so they are ready before any of this class's listeners
    // can fire.
    super(fragment, source);

    this.fragment = fragment;

    // Reused for each clickable view, which must stay available after the cast so a listener can
    // be attached to it.
    View view;
    // findRequiredViewAsType fails with an exception if the id is missing or the view is the wrong
    // type; the quoted string names the field in that error message.
    fragment.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    fragment.rightTv = Utils.findRequiredViewAsType(source, R.id.rightTv, "field 'rightTv'", TextView.class);
    // Lookup and cast are split here because the raw View is needed for both the field and the
    // listener, and the description names the handler method too.
    view = Utils.findRequiredView(source, R.id.leftIcon, "field 'leftIcon' and method 'OnClick'");
    fragment.leftIcon = Utils.castView(view, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    leftIcon = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs, and it captures the
    // constructor parameter rather than this.fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnClick(p0);
      }
    });
    fragment.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cacheSizeTv, "field 'cacheSizeTv'", TextView.class);
    // Clear-cache row: cast to ViewGroup and routed to the same OnClick handler as the back icon.
    view = Utils.findRequiredView(source, R.id.doClearCache, "field 'doClearCache' and method 'OnClick'");
    fragment.doClearCache = Utils.castView(view, R.id.doClearCache, "field 'doClearCache'", ViewGroup.class);
    doClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnClick(p0);
      }
    });
    fragment.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doCheckNewVersion, "field 'doCheckNewVersion' and method 'OnClick'");
    fragment.doCheckNewVersion = Utils.castView(view, R.id.doCheckNewVersion, "field 'doCheckNewVersion'", ViewGroup.class);
    doCheckNewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnClick(p0);
      }
    });
    // Both top layouts are bound unconditionally, so each must exist in the layout even if only
    // one is shown at a time.
    fragment.unLoginTopLin = Utils.findRequiredViewAsType(source, R.id.unLoginTopLin, "field 'unLoginTopLin'", LinearLayout.class);
    fragment.loginTopLin = Utils.findRequiredViewAsType(source, R.id.loginTopLin, "field 'loginTopLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.doLogOut, "field 'doLogOut' and method 'OnClick'");
    fragment.doLogOut = Utils.castView(view, R.id.doLogOut, "field 'doLogOut'", TextView.class);
    doLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnClick(p0);
      }
    });
    fragment.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", ViewGroup.class);
    // From here on, rows go to OnUserLoginClick instead of OnClick; 10 views use it in total,
    // against 6 that use OnClick.
    view = Utils.findRequiredView(source, R.id.toLogin, "field 'toLogin' and method 'OnUserLoginClick'");
    fragment.toLogin = Utils.castView(view, R.id.toLogin, "field 'toLogin'", TextView.class);
    toLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    fragment.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", SimpleDraweeView.class);
    fragment.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    // Profile rows are ViewGroups whose whole area takes the tap, while the TextViews bound next
    // to them only show the values.
    view = Utils.findRequiredView(source, R.id.userNameRe, "field 'userNameRe' and method 'OnUserLoginClick'");
    fragment.userNameRe = Utils.castView(view, R.id.userNameRe, "field 'userNameRe'", ViewGroup.class);
    userNameRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userIntroduceRe, "field 'userIntroduceRe' and method 'OnUserLoginClick'");
    fragment.userIntroduceRe = Utils.castView(view, R.id.userIntroduceRe, "field 'userIntroduceRe'", ViewGroup.class);
    userIntroduceRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    fragment.introduceTv = Utils.findRequiredViewAsType(source, R.id.introduceTv, "field 'introduceTv'", TextView.class);
    fragment.sexTv = Utils.findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userSexRe, "field 'userSexRe' and method 'OnUserLoginClick'");
    fragment.userSexRe = Utils.castView(view, R.id.userSexRe, "field 'userSexRe'", ViewGroup.class);
    userSexRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headRe, "field 'headRe' and method 'OnUserLoginClick'");
    fragment.headRe = Utils.castView(view, R.id.headRe, "field 'headRe'", ViewGroup.class);
    headRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneRe, "field 'phoneRe' and method 'OnUserLoginClick'");
    fragment.phoneRe = Utils.castView(view, R.id.phoneRe, "field 'phoneRe'", ViewGroup.class);
    phoneRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    // Withdraw row: same routing as the other account rows, with its title TextView bound
    // separately further down.
    view = Utils.findRequiredView(source, R.id.withdrawRe, "field 'withdrawRe' and method 'OnUserLoginClick'");
    fragment.withdrawRe = Utils.castView(view, R.id.withdrawRe, "field 'withdrawRe'", ViewGroup.class);
    withdrawRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    fragment.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alipayRe, "field 'alipayRe' and method 'OnUserLoginClick'");
    fragment.alipayRe = Utils.castView(view, R.id.alipayRe, "field 'alipayRe'", ViewGroup.class);
    alipayRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    fragment.alipayTv = Utils.findRequiredViewAsType(source, R.id.alipayTv, "field 'alipayTv'", TextView.class);
    fragment.wechatTv = Utils.findRequiredViewAsType(source, R.id.wechatTv, "field 'wechatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechatRe, "field 'wechatRe' and method 'OnUserLoginClick'");
    fragment.wechatRe = Utils.castView(view, R.id.wechatRe, "field 'wechatRe'", ViewGroup.class);
    wechatRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
    fragment.payTMTv = Utils.findRequiredViewAsType(source, R.id.payTMTv, "field 'payTMTv'", TextView.class);
    // The field name differs from the layout id tv_facebook_bind_state, so renaming either one
    // means updating this lookup.
    fragment.tvBindFacebook = Utils.findRequiredViewAsType(source, R.id.tv_facebook_bind_state, "field 'tvBindFacebook'", TextView.class);
    // Bound as a QMUIProgressBar; a layout view of any other type would make the typed lookup
    // fail.
    fragment.pbUploadImg = Utils.findRequiredViewAsType(source, R.id.pb_upload_img, "field 'pbUploadImg'", QMUIProgressBar.class);
    view = Utils.findRequiredView(source, R.id.termsOfService, "field 'termsOfService' and method 'OnClick'");
    fragment.termsOfService = Utils.castView(view, R.id.termsOfService, "field 'termsOfService'", LinearLayout.class);
    termsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnClick(p0);
      }
    });
    fragment.tvChangeLanguage = Utils.findRequiredViewAsType(source, R.id.tv_change_language, "field 'tvChangeLanguage'", TextView.class);
    fragment.withdrawTitle = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_title, "field 'withdrawTitle'", TextView.class);
    // The description names only a method, because this view is used solely as a click target.
    view = Utils.findRequiredView(source, R.id.changeLanguageRe, "method 'OnClick'");
    changeLanguageRe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnClick(p0);
      }
    });
    // Facebook binding row: routed to OnUserLoginClick and, like the row above, never exposed as a
    // fragment field.
    view = Utils.findRequiredView(source, R.id.ll_facebook_bind, "method 'OnUserLoginClick'");
    facebookBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.OnUserLoginClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor bound; a second call fails instead of silently doing
   * nothing.
   */
  @Override
  public void unbind() {
    SettingFragment fragment = this.fragment;
    // A null fragment means unbind already ran, so the exception reports a double unbind to the
    // caller.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared before the field and listener cleanup, so a repeat call hits the check above even
      // if a later step throws.
      this.fragment = null;

      // Nulls all 33 fragment fields the constructor assigned, so the fragment keeps no references
      // to views it no longer uses.
      fragment.titleTv = null;
      fragment.rightTv = null;
      fragment.leftIcon = null;
      fragment.cacheSizeTv = null;
      fragment.doClearCache = null;
      fragment.versionTv = null;
      fragment.doCheckNewVersion = null;
      fragment.unLoginTopLin = null;
      fragment.loginTopLin = null;
      fragment.doLogOut = null;
      fragment.refreshHeader = null;
      fragment.toLogin = null;
      fragment.headImg = null;
      fragment.userNameTv = null;
      fragment.userNameRe = null;
      fragment.userIntroduceRe = null;
      fragment.introduceTv = null;
      fragment.sexTv = null;
      fragment.userSexRe = null;
      fragment.headRe = null;
      fragment.phoneRe = null;
      fragment.withdrawRe = null;
      fragment.phoneTv = null;
      fragment.alipayRe = null;
      fragment.alipayTv = null;
      fragment.wechatTv = null;
      fragment.wechatRe = null;
      fragment.payTMTv = null;
      fragment.tvBindFacebook = null;
      fragment.pbUploadImg = null;
      fragment.termsOfService = null;
      fragment.tvChangeLanguage = null;
      fragment.withdrawTitle = null;

      // Removing each listener drops the anonymous class that holds the fragment, so a stray late
      // click cannot call a handler; the view reference is cleared afterwards.
      leftIcon.setOnClickListener(null);
      leftIcon = null;
      doClearCache.setOnClickListener(null);
      doClearCache = null;
      doCheckNewVersion.setOnClickListener(null);
      doCheckNewVersion = null;
      doLogOut.setOnClickListener(null);
      doLogOut = null;
      toLogin.setOnClickListener(null);
      toLogin = null;
      userNameRe.setOnClickListener(null);
      userNameRe = null;
      userIntroduceRe.setOnClickListener(null);
      userIntroduceRe = null;
      userSexRe.setOnClickListener(null);
      userSexRe = null;
      headRe.setOnClickListener(null);
      headRe = null;
      phoneRe.setOnClickListener(null);
      phoneRe = null;
      withdrawRe.setOnClickListener(null);
      withdrawRe = null;
      alipayRe.setOnClickListener(null);
      alipayRe = null;
      wechatRe.setOnClickListener(null);
      wechatRe = null;
      termsOfService.setOnClickListener(null);
      termsOfService = null;
      // The two views that have no fragment field are still detached here, which is why the
      // constructor kept them.
      changeLanguageRe.setOnClickListener(null);
      changeLanguageRe = null;
      facebookBind.setOnClickListener(null);
      facebookBind = null;

      // The parent is released last, mirroring the constructor, where it was bound first.
      super.unbind();
    }
  }
}
