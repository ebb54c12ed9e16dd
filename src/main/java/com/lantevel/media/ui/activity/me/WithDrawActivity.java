/*
 * Hosts WithdrawFragment in rootLayout. It handles the same WeChat verification events as
 * SettingActivity: a progress dialog, then loginDriByWeixin after 500 ms, and dismissal on
 * "SUBMMIT_WECHAT_CODE". It also turns the result of its own camera permission request into the
 * EventBus string "CAMERA_OK_WITHDRAW".
 */
package com.lantevel.media.ui.activity.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.lantevel.media.R;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.activity.base.ThirdLoginBaseActivity;
import com.lantevel.media.ui.fragment.me.WithdrawFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RuntimeMarker
public class WithDrawActivity extends ThirdLoginBaseActivity {

    /**
     * This code differs from the 2001 used by MeNormalActivity, and the event it leads to differs
     * too, so subscribers can tell which screen received the camera permission.
     */
    public static int CAMERA_PERMISSIONS_REQUEST_WITHDRAW = 2002;

    private WithdrawFragment fragment;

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
        // The fragment is attached only when there is no saved state, because the FragmentManager
        // brings it back itself after recreation.
        if (savedInstanceState == null) {
            fragment = WithdrawFragment.newInstance();
            if (getIntent().getExtras() != null) {
                // All intent extras are passed to the fragment as its arguments.
                fragment.setArguments(getIntent().getExtras());
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(getContextViewId(), fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (!StringUtils.isEmpty(event)) {
            // Only these two exact strings are acted on; null, empty or other events fall through.
            if (event.equals("WITHDRAW_GET_WECHATCODE")) {
                showProDialogCancel(R.string.wechat_verify);
                // loginDriByWeixin is deferred by 500 ms through handler and runs after the
                // cancelable dialog is up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginDriByWeixin();
                    }
                }, 500L);
            } else if (event.equals("SUBMMIT_WECHAT_CODE")) {
                disProDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_WITHDRAW) {
            if (grantResults.length > 0) {
                // An empty result array is skipped. A denial shows the hint toast only when the
                // system still offers a rationale.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        ToastUtil.showResource(activity, R.string.permission_refuse_hint);
                    }
                } else {
                    // A grant is announced as "CAMERA_OK_WITHDRAW" for the withdraw screen's
                    // subscribers.
                    EventBus.getDefault().post("CAMERA_OK_WITHDRAW");
                }
            }
        }
        // The superclass handler still runs for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
