/*
 * A screen with a title bar showing the feedback-and-help string and a back icon that closes the
 * host activity. It inflates R.layout.fragment_test and switches the status bar to light mode. Its
 * initial load makes no request and only calls finishRefresh one second later, through the base
 * fragment's handler.
 */
package com.lantevel.media.ui.fragment.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class FeedbackAndHelpFragment extends BaseFragment {

    public static FeedbackAndHelpFragment newInstance() {
        return new FeedbackAndHelpFragment();
    }

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.leftIcon)
    ImageView leftIcon;
    @OnClick({R.id.leftIcon})
    void OnClick(View view){
        // When ClickGuard reports a fast repeat tap, it is dropped before finish runs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.leftIcon) {
            activity.finish();
        }
    }

    @Override
    protected void getInitData() {
        // No data is fetched here. The refresh simply ends 1000 ms after the initial load starts.
        handler.runDelayed(new Runnable(){
            @Override
            public void run(){
                finishRefresh();
            }
        }, 1000L);
    }

    @Override
    public void initViews() {
        dealTitleLin();
        titleTv.setText(R.string.feedback_and_help);
        QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }

    @Override
    public int initInflateView() {
        return R.layout.fragment_test;
    }

}
