package com.lantevel.media.ui.fragment.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views a BaseFragment handles itself, the refresh view and the title bar; a layout may
 * hold neither, so both are optional.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.titleWrapperLin = Utils.findOptionalViewAsType(source, R.id.titleWrapperLin, "field 'titleWrapperLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.titleWrapperLin = null;
  }
}
