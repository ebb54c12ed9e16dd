/*
 * Binds TransActivity's rootLin after the base bindings, searching the given view or, by default,
 * the window's decor view. unbind clears the field before the base bindings, and a second unbind
 * throws because target is already null.
 */
package com.lantevel.media.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.activity.base.BaseActivity_ViewBinding;

public class TransActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransActivity target;

  @UiThread
  public TransActivity_ViewBinding(TransActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransActivity_ViewBinding(TransActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rootLin = Utils.findRequiredViewAsType(source, R.id.rootLin, "field 'rootLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TransActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLin = null;

    super.unbind();
  }
}
