/*
 * Shows the fragment_test layout, ends the refresh a second after loading, and sets up a title bar
 * with an empty title and the back icon hidden.
 */
package com.lantevel.media.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.ui.fragment.base.BaseFragment;

public class TestFragment extends BaseFragment {

    public static TestFragment newInstance() {
        return new TestFragment();
    }
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.leftIcon)
    ImageView leftIcon;

    @BindView(R.id.close)
    Button close;

    @Override
    public int initInflateView() {
        return R.layout.fragment_test;
    }

    @Override
    protected void getInitData() {
        // Ends the refresh state one second after data loading starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 1000);
    }

    @Override
    public void initViews() {
        // Sets up the title bar before the title and back icon are changed.
        dealTitleLin();
        titleTv.setText("");
        leftIcon.setVisibility(View.GONE);

        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
            }
        });
    }
}
