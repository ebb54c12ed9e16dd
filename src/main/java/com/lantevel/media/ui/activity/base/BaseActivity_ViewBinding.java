/*
 * Looks up the title-bar views of a BaseActivity by resource id, assigns them to the activity's
 * fields, and clears them again in unbind. Create it once per activity after the layout is in
 * place, because each lookup needs its view to exist. Call unbind at most once.
 */
package com.lantevel.media.ui.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantevel.media.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity activity;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity activity) {
    // With no source view given, the window's decor view is searched, so the ids can sit anywhere
    // in the activity's content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so a layout lacking any of these views fails here.
    activity.leftIcon = Utils.findRequiredViewAsType(source, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    activity.leftTv = Utils.findRequiredViewAsType(source, R.id.leftTv, "field 'leftTv'", TextView.class);
    activity.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    activity.rightTv = Utils.findRequiredViewAsType(source, R.id.rightTv, "field 'rightTv'", TextView.class);
    activity.titleDev = Utils.findRequiredView(source, R.id.titleDev, "field 'titleDev'");
    activity.titleWrapperLin = Utils.findRequiredViewAsType(source, R.id.titleWrapperLin, "field 'titleWrapperLin'", LinearLayout.class);
    activity.titleRe = Utils.findRequiredViewAsType(source, R.id.titleRe, "field 'titleRe'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.activity;
    // A second unbind throws because the field was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.leftIcon = null;
    target.leftTv = null;
    target.titleTv = null;
    target.rightTv = null;
    target.titleDev = null;
    target.titleWrapperLin = null;
    target.titleRe = null;
  }
}
