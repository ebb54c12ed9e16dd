/*
 * Binds MyBalanceFragment's view fields to the inflated layout and routes clicks on four of those
 * views to its OnClick method. The constructor looks up each view by id and fails if one is
 * missing. It also stores the clickable views, so unbind can detach their listeners. unbind sets
 * every bound field to null, clears the listeners, then calls the base class; a second call
 * throws.
 */
package com.lantevel.media.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseFragment_ViewBinding;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.robinhood.ticker.TickerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyBalanceFragment_ViewBinding extends BaseFragment_ViewBinding {

    private MyBalanceFragment target;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from the layout or
     * has the wrong type. The message names the field, and the method when one is bound.
     */
    @UiThread
    public MyBalanceFragment_ViewBinding(MyBalanceFragment target, View source) {
        super(target, source);

        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.leftIcon, "field 'leftIcon' and method 'OnClick'");
        target.leftIcon = Utils.castView(view, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
        // The clickable view is kept in a field so unbind can remove its listener.
        leftIconView = view;
        // DebouncingOnClickListener drops repeated clicks before they reach the fragment's
        // OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.titleDev = Utils.findRequiredView(source, R.id.titleDev, "field 'titleDev'");
        View view2 = Utils.findRequiredView(source, R.id.rightTv, "field 'rightTv' and method 'OnClick'");
        target.rightTv = Utils.castView(view2, R.id.rightTv, "field 'rightTv'", TextView.class);
        rightTvView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.coinTv = Utils.findRequiredViewAsType(source, R.id.coin_tv, "field 'coinTv'", TickerView.class);
        target.cashTv = Utils.findRequiredViewAsType(source, R.id.cash_tv, "field 'cashTv'", TickerView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", QMUIViewPager.class);
        target.exchangeTv = Utils.findRequiredViewAsType(source, R.id.exchangeTv, "field 'exchangeTv'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.doWithDraw, "field 'doWithDraw' and method 'OnClick'");
        target.doWithDraw = view3;
        doWithDrawView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.interactFl = Utils.findRequiredViewAsType(source, R.id.interactFl, "field 'interactFl'", FrameLayout.class);
        View view4 = Utils.findRequiredView(source, R.id.btn_exchange, "field 'btnExchange' and method 'OnClick'");
        target.btnExchange = view4;
        btnExchangeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    /**
     * Each of these holds a clickable view that was set in the constructor; unbind clears its
     * listener and then the field.
     */
    private View leftIconView;
    private View rightTvView;
    private View doWithDrawView;
    private View btnExchangeView;


    /**
     * Setting target to null first makes a second call fail with IllegalStateException instead of
     * clearing twice.
     */
    @Override
    public void unbind() {
        MyBalanceFragment target1 = target;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        target1.titleTv = null;
        target1.leftIcon = null;
        target1.titleDev = null;
        target1.rightTv = null;
        target1.coinTv = null;
        target1.cashTv = null;
        target1.magicIndicator = null;
        target1.mViewPager = null;
        target1.exchangeTv = null;
        target1.doWithDraw = null;
        target1.interactFl = null;
        target1.btnExchange = null;

        // Removing the listeners drops each view's reference to a listener that holds the
        // fragment.
        leftIconView.setOnClickListener(null);
        leftIconView = null;
        rightTvView.setOnClickListener(null);
        rightTvView = null;
        doWithDrawView.setOnClickListener(null);
        doWithDrawView = null;
        btnExchangeView.setOnClickListener(null);
        btnExchangeView = null;

        // The base class bindings are released last, after this class's own fields.
        super.unbind();
    }
}
