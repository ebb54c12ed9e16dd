/*
 * Shows one of two fragments, chosen by the "index" extra, inside rootLayout. It forwards activity
 * results to the callback manager of DialogUtils and turns a camera permission result into an
 * EventBus event. The fragment is created only on first creation, and doDestroy passes the
 * teardown on to it.
 */
package com.lantevel.media.ui.activity.me;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.lantevel.media.R;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.lantevel.media.ui.fragment.main.MyBalanceFragment;
import com.lantevel.media.ui.fragment.me.MyMessageListFragment;
import com.lantevel.media.ui.tools.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class MeNormalActivity extends BaseActivity {

    /**
     * These are the accepted values of the "index" extra: 4 shows MyMessageListFragment and 8
     * shows MyBalanceFragment. Any other value, or a missing extra (getInt gives 0), leaves the
     * activity without a fragment.
     */
    public static final int ME_MESSAGECENTER = 4;
    public static final int ME_MYBALANCE = 8;

    public static final int CAMERA_PERMISSIONS_REQUEST = 2001;

    /**
     * This stays null after the activity is recreated from saved state, because only the
     * first-creation branch assigns it. In that case doDestroy skips the fragment.
     */
    BaseFragment fragment = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the DialogUtils callback manager, so flows started from
        // its dialogs get their results here.
        DialogUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the earlier fragment itself, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                int index = bundle.getInt("index");
                if (index == ME_MESSAGECENTER) {
                    fragment = MyMessageListFragment.newInstance();
                } else if (index == ME_MYBALANCE) {
                    fragment = MyBalanceFragment.newInstance();
                }
                if (fragment != null) {
                    if (getIntent().getExtras() != null) {
                        // The whole extras bundle, including "index", becomes the fragment's
                        // arguments.
                        fragment.setArguments(getIntent().getExtras());
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The fragment is tagged with its simple class name, so it can be found again
                    // by that tag.
                    transaction.add(getContextViewId(), fragment, fragment.getClass().getSimpleName()).commit();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSIONS_REQUEST) {
            // An empty result array, as when the request is interrupted, is ignored.
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // The hint toast shows only while the system still allows a rationale, so a
                    // permanent refusal stays silent.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        ToastUtil.showResource(activity, R.string.permission_refuse_hint);
                    }
                } else {
                    // Subscribers learn of the granted camera permission through the string
                    // "CAMERA_OK".
                    EventBus.getDefault().post("CAMERA_OK");
                }
            }
        }
        // super runs for every request code, including the handled one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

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
    protected void doDestroy() {
        super.doDestroy();
        if (fragment != null) {
            fragment.doDestroy();
        }
    }
}
