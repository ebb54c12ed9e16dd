/*
 * Binds MyMessageListFragment's title and back-icon fields to views in the inflated layout, after
 * the base list binding has run. Back-icon clicks go through a debouncing listener to the
 * fragment's OnClick. unbind clears the fields and the listener before delegating to the
 * superclass, and it throws if called again.
 */
package com.lantevel.media.ui.fragment.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseListFragment_ViewBinding;

public class MyMessageListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MyMessageListFragment target;

  private View leftIconView;

  @UiThread
  public MyMessageListFragment_ViewBinding(final MyMessageListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // A single required lookup serves both the leftIcon field and the click method, so a missing
    // view fails binding with a message naming both.
    View view = Utils.findRequiredView(source, R.id.leftIcon, "field 'leftIcon' and method 'OnClick'");
    target.leftIcon = Utils.castView(view, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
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
    MyMessageListFragment target = this.target;
    // Bindings can be cleared only once, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.leftIcon = null;

    // The listener is removed so the retained view stops calling into the fragment after unbind.
    leftIconView.setOnClickListener(null);
    leftIconView = null;

    super.unbind();
  }
}
