/*
 * Butter Knife binding that copies TestFragment's title text, back icon and close button from the
 * inflated layout into its fields, throwing if any id is missing. unbind nulls those fields and
 * then the base bindings.
 */
package com.lantevel.media.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseFragment_ViewBinding;

public class TestFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TestFragment target;

  @UiThread
  public TestFragment_ViewBinding(TestFragment target, View source) {
    super(target, source);

    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", Button.class);
  }

  @Override
  public void unbind() {
    TestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.leftIcon = null;
    target.close = null;

    super.unbind();
  }
}
