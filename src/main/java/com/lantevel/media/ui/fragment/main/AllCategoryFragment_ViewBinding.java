/*
 * Connects AllCategoryFragment's view fields and click handling to a view hierarchy, and undoes
 * that connection. The constructor looks up each required view by id and casts it where a type is
 * needed. It gives the check-in area and the logo listeners that both call target.OnClick. unbind
 * clears the fields and listeners, then calls the superclass unbind.
 */
package com.lantevel.media.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseFragment_ViewBinding;

public class AllCategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    private AllCategoryFragment target;

    /**
     * The raw clicked views are kept so unbind can detach their listeners.
     */
    private View checkinReView;
    private View logoView;

    @UiThread
    public AllCategoryFragment_ViewBinding(AllCategoryFragment target, View source) {
        super(target, source);

        this.target = target;

        target.dev = Utils.findRequiredView(source, R.id.dev, "field 'dev'");
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.doSign = Utils.findRequiredViewAsType(source, R.id.doSign, "field 'doSign'", TextView.class);
        checkinReView = Utils.findRequiredView(source, R.id.checkinRe, "field 'checkinRe' and method 'OnClick'");
        target.checkinRe = Utils.castView(checkinReView, R.id.checkinRe, "field 'checkinRe'", RelativeLayout.class);
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to OnClick, which
        // switches on the view id.
        checkinReView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.signFlag = Utils.findRequiredViewAsType(source, R.id.signFlag, "field 'signFlag'", ImageView.class);
        logoView = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'OnClick'");
        target.logo = Utils.castView(logoView, R.id.logo, "field 'logo'", SimpleDraweeView.class);
        logoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AllCategoryFragment target = this.target;
        // A second unbind throws IllegalStateException because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dev = null;
        target.appbar = null;
        target.doSign = null;
        target.checkinRe = null;
        target.signFlag = null;
        target.logo = null;
        target.fl = null;

        checkinReView.setOnClickListener(null);
        checkinReView = null;
        logoView.setOnClickListener(null);
        logoView = null;

        super.unbind();
    }
}
