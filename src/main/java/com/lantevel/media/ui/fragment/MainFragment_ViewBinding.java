/*
 * Butter Knife binding that copies the required views of the inflated layout into MainFragment's
 * fields by id, and routes the three tab views and the left icon to OnClick through debouncing
 * listeners. unbind reverses this, nulling the fields and removing the listeners.
 */
package com.lantevel.media.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseFragment_ViewBinding;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class MainFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind; a null target marks the bindings as already cleared.
   */
  private MainFragment target;

  /**
   * The click views are kept here, apart from the target fields, so their listeners can still be
   * removed after unbind nulls those fields.
   */
  private View viewLeftIcon;

  private View viewBo1;

  private View viewBo2;

  private View viewBo3;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", QMUIViewPager.class);
    view = Utils.findRequiredView(source, R.id.bo1, "field 'bo1' and method 'OnClick'");
    target.bo1 = view;
    viewBo1 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bo2, "field 'bo2' and method 'OnClick'");
    target.bo2 = view;
    viewBo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bo3, "field 'bo3' and method 'OnClick'");
    target.bo3 = view;
    viewBo3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.boImg1 = Utils.findRequiredViewAsType(source, R.id.boImg1, "field 'boImg1'", ImageView.class);
    target.boImg2 = Utils.findRequiredViewAsType(source, R.id.boImg2, "field 'boImg2'", ImageView.class);
    target.boImg3 = Utils.findRequiredViewAsType(source, R.id.boImg3, "field 'boImg3'", ImageView.class);
    target.unreadNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_num, "field 'unreadNum'", TextView.class);
    target.llTabs = Utils.findRequiredView(source, R.id.ll_tabs, "field 'llTabs'");
    // leftIcon is bound only for its click, so no target field gets it.
    view = Utils.findRequiredView(source, R.id.leftIcon, "method 'OnClick'");
    viewLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.dragView = null;
    target.mViewPager = null;
    target.bo1 = null;
    target.bo2 = null;
    target.bo3 = null;
    target.boImg1 = null;
    target.boImg2 = null;
    target.boImg3 = null;
    target.unreadNum = null;
    target.llTabs = null;

    viewBo1.setOnClickListener(null);
    viewBo1 = null;
    viewBo2.setOnClickListener(null);
    viewBo2 = null;
    viewBo3.setOnClickListener(null);
    viewBo3 = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;

    super.unbind();
  }
}
