/*
 * Shows the user agreement in the web view screen, with its own layout and title. The back icon
 * finishes the activity. A bottom bar holds a checkbox and a button; it is hidden when type is 1.
 * Tapping the button finishes the activity only if the box is checked, and otherwise asks the user
 * to read and check it.
 */
package com.lantevel.media.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.toast.ToastUtil;

public class UserAgreementActivity extends WebviewActivity {
    @BindView(R.id.goLogin)
    Button goLogin;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.bottomLin)
    LinearLayout bottomLin;

    @Override
    @OnClick({R.id.goLogin})
    void OnClick(View view) {
        // Rapid repeat taps are dropped before the parent sees them.
        if (ClickGuard.isFastClick()) return;
        super.OnClick(view);
        if(view.getId() == R.id.goLogin) {
            if(checkbox.isChecked()) {
                activity.finish();
            } else {
                ToastUtil.showResource(activity, R.string.please_read_and_check);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleTv.setText(R.string.useragreement_title);
        // Replaces the click listener the parent binding put on leftIcon, so back now finishes
        // directly instead of going through OnClick.
        leftIcon.setOnClickListener(view -> finish());
        // type is inherited from WebviewActivity; for 1 the agreement is read-only, with no
        // checkbox or button.
        if(type == 1) {
            bottomLin.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_useragreement;
    }
}
