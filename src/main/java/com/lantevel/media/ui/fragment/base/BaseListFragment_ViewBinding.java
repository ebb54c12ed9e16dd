/*
 * Binding runs in a set order: the superclass first binds the optional refresh and title views,
 * then the list is bound, and findRequiredViewAsType requires that view in the layout. unbind
 * clears the list before super.unbind(), and a second call throws.
 */
package com.lantevel.media.ui.fragment.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lantevel.media.R;

/**
 * Binds the list of a BaseListFragment, which every list layout holds, after the base views.
 */
public class BaseListFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * This field is separate from the superclass's private one, so each level checks for its own
   * repeated unbind.
   */
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
