/*
 * Connects StartActivityBack's views to its fields: the constructor looks up mSplashContainer,
 * jumpLin and timeTv in the source view, failing through Utils when one is missing or of the wrong
 * type, and routes jumpLin clicks to target.OnClick through a debouncing listener. unbind clears
 * those fields and the listener before calling the base unbind.
 */
package com.lantevel.media.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.activity.base.BaseActivity_ViewBinding;

public class StartActivityBack_ViewBinding extends BaseActivity_ViewBinding {
  private StartActivityBack target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View jumpView;

  @UiThread
  public StartActivityBack_ViewBinding(StartActivityBack target) {
    // With no source given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivityBack_ViewBinding(final StartActivityBack target, View source) {
    super(target, source);

    this.target = target;

    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.mSplashContainer, "field 'mSplashContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.jumpLin, "field 'jumpLin' and method 'OnClick'");
    target.jumpLin = Utils.castView(view, R.id.jumpLin, "field 'jumpLin'", LinearLayout.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    StartActivityBack target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashContainer = null;
    target.jumpLin = null;
    target.timeTv = null;

    jumpView.setOnClickListener(null);
    jumpView = null;

    super.unbind();
  }
}
