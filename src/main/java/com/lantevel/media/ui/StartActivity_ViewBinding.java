/*
 * Binds StartActivity's waitingTv and dotTv text views from the source view, or from the window's
 * decor view by default; unbind rejects a second call with IllegalStateException, then nulls both
 * fields before the base unbind.
 */
package com.lantevel.media.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.activity.base.BaseActivity_ViewBinding;

public class StartActivity_ViewBinding extends BaseActivity_ViewBinding {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails when the id is missing or the view found is not a TextView.
    target.waitingTv = Utils.findRequiredViewAsType(source, R.id.waitingTv, "field 'waitingTv'", TextView.class);
    target.dotTv = Utils.findRequiredViewAsType(source, R.id.dotTv, "field 'dotTv'", TextView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitingTv = null;
    target.dotTv = null;

    super.unbind();
  }
}
