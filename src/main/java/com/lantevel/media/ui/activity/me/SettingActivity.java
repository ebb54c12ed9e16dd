/*
 * Hosts SettingFragment in rootLayout and runs a WeChat verification step driven by EventBus
 * strings. "WITHDRAW_GET_WECHATCODE" shows a cancelable progress dialog and, 500 ms later, calls
 * the inherited loginDriByWeixin hook. "SUBMMIT_WECHAT_CODE" closes the dialog again.
 */
package com.lantevel.media.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lantevel.media.R;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ui.activity.base.ThirdLoginBaseActivity;
import com.lantevel.media.ui.fragment.me.SettingFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RuntimeMarker
public class SettingActivity extends ThirdLoginBaseActivity {

    private SettingFragment fragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected int getContextViewId() {
        return R.id.rootLayout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because a restored activity gets its
        // fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            fragment = SettingFragment.newInstance();
            if (getIntent().getExtras() != null) {
                fragment.setArguments(getIntent().getExtras());
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(getContextViewId(), fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Null or empty events are ignored, and any other string that matches neither name has no
        // effect.
        if (!StringUtils.isEmpty(event)) {
            if (event.equals("WITHDRAW_GET_WECHATCODE")) {
                showProDialogCancel(R.string.wechat_verify);
                // The hook is posted on handler with a 500 ms delay, so it runs after the dialog
                // has been shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginDriByWeixin();
                    }
                }, 500L);
            } else if (event.equals("SUBMMIT_WECHAT_CODE")) {
                // The dialog opened for the verification step is closed here.
                disProDialog();
            }
        }
    }
}
