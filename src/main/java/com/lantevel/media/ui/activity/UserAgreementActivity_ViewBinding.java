/*
 * Binds UserAgreementActivity's button, checkbox and bottom bar after WebviewActivity_ViewBinding
 * has bound the shared web view screen views. The button's click goes through a debouncing
 * listener to target.OnClick, which runs UserAgreementActivity's override. unbind reverses this:
 * it clears the three fields, detaches the button's listener, and then lets the parent unbind its
 * own views.
 */
package com.lantevel.media.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.media.R;

public class UserAgreementActivity_ViewBinding extends WebviewActivity_ViewBinding {
  private UserAgreementActivity target;

  private View goLoginView;

  @UiThread
  public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreementActivity_ViewBinding(final UserAgreementActivity target, View source) {
    // The parent binds first, so the inherited views and listeners exist before this class adds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goLogin, "field 'goLogin' and method 'OnClick'");
    target.goLogin = Utils.castView(view, R.id.goLogin, "field 'goLogin'", Button.class);
    // The found view is kept so unbind can detach its listener after the field on target has been
    // cleared.
    goLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.bottomLin = Utils.findRequiredViewAsType(source, R.id.bottomLin, "field 'bottomLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserAgreementActivity target = this.target;
    // target becomes null on the first unbind, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goLogin = null;
    target.checkbox = null;
    target.bottomLin = null;

    goLoginView.setOnClickListener(null);
    goLoginView = null;

    super.unbind();
  }
}
