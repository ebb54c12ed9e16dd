/*
 * Shows one ad and closes itself when the ad reports back. initViews reads "type" and "adType"
 * from the intent extras, and after the first layout of rootLin, showAd picks the integral wall
 * flow (type 1) or the reward flow (type 2). Each flow registers a result callback on the
 * MultiPriceAdManager singleton that finishes the activity, then shows the item for adType
 * directly; a show error toasts a retry message and finishes. A separate load-then-show chain
 * (AdLoader to ShowAdTask to ShowAdListener, with ErrorToastTask on failure) starts from
 * performShowIntegralWallAd and is gated by canShowWallAdd.
 */
package com.lantevel.media.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lantevel.media.R;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.IntResultCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.ui.activity.base.BaseActivity;

import java.util.concurrent.ConcurrentHashMap;

public class TransActivity extends BaseActivity {
    /**
     * Picks the flow in showAd: 1 for the integral wall, 2 for reward, and any other value shows
     * nothing; a missing "type" extra reads as 0, so no ad appears. onDestroy also checks it for
     * the reward callback.
     */
    private int type;
    private String adType;
    @BindView(R.id.rootLin)
    LinearLayout rootLin;

    // Waits for the integral wall ads to load and then shows the requested one
    private class AdLoader implements OnLoadMultipriceAdListener {
        private final AppCompatActivity activity;
        private final String adType;
        private final TransActivity owner;

        AdLoader(TransActivity owner, AppCompatActivity activity, String adType) {
            this.owner = owner;
            this.activity = activity;
            this.adType = adType;
        }

        @Override
        public void onLoaded(ConcurrentHashMap<String, MPAdItem> adItemAllKeys) {
            // Skips the show if the activity is closing or canShowWallAdd was cleared, for example
            // by an earlier onLoadFail; otherwise the show runs later through the owner's handler,
            // with 200 as the delay argument.
            if (activity.isFinishing() || activity.isDestroyed() || !owner.canShowWallAdd) {
                return;
            }
            Logger.log("adtype TaskManager onLoaded 1");
            owner.handler.runDelayed(new ShowAdTask(this), 200);
        }

        @Override
        public void onLoadFail(boolean inner) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Clearing the flag makes any later onLoaded on this activity return without showing.
            owner.canShowWallAdd = false;
            owner.handler.runDelayed(new ErrorToastTask(this), 200);
        }

        @Override
        public Context getContext() {
            return activity;
        }
    }

    /**
     * Runs after a load failure: it hides the progress dialog and toasts the retry message, unless
     * the activity has closed by then.
     */
    private class ErrorToastTask implements Runnable {
        final private AdLoader loader;

        ErrorToastTask(AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            if (loader.activity.isFinishing() || loader.activity.isDestroyed()) {
                return;
            }
            loader.owner.disProDialog();
            ToastUtil.showSimple(loader.activity.getString(R.string.oops_try_again_latter));
        }
    }

    /**
     * Receives the result of a show started by ShowAdTask; only an error is handled, with a retry
     * toast while the activity is still alive.
     */
    private class ShowAdListener implements AdCallback {
        private final ShowAdTask task;

        ShowAdListener(ShowAdTask task) {
            this.task = task;
        }

        @Override
        public void onError() {
            if (task.loader.activity.isFinishing() || task.loader.activity.isDestroyed()) {
                return;
            }
            ToastUtil.showSimple(task.loader.activity.getString(R.string.oops_try_again_latter));
        }

        @Override
        public void onSuccess() {

        }
    }

    private class ShowAdTask implements Runnable {
        private final AdLoader loader;

        ShowAdTask(TransActivity.AdLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            Logger.log("adtype TaskManager onLoaded 2");
            // Checked again because the activity may have closed while the task waited on the
            // handler.
            if (loader.activity.isFinishing() || loader.activity.isDestroyed()) {
                return;
            }
            Logger.log("adtype TaskManager onLoaded 3");
            // The progress dialog is hidden before the ad appears; the item for adType is looked
            // up fresh and shown with a null holder.
            loader.owner.disProDialog();
            MPAdItem adItem = MultiPriceAdManager.getInstance().getAdItem(loader.activity, loader.adType);
            MultiPriceAdManager.getInstance().directShowAdNoHolder(loader.activity, loader.adType, null, adItem, new ShowAdListener(this));
        }
    }

    @Override
    protected void initViews() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is nothing to show, so the activity finishes straight away.
        if(bundle != null) {
            type = bundle.getInt("type");
            adType = bundle.getString("adType");
            rootLin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout fires on every layout pass; removing the listener first makes
                    // showAd run only once, after rootLin has been laid out.
                    rootLin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showAd();
                }
            });
        } else {
            activity.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only the reward flow sets a primary callback; clearing it keeps the singleton from
        // calling finish on this destroyed activity.
        if (type == 2) {
            MultiPriceAdManager.getInstance().setPrimaryCallback(null);
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_trans;
    }

    private void showAd() {
        switch (type) {
            case 1:
                showIntegralWallAd();
                break;
            case 2:
                showRewardAd();
                break;
        }
    }

    private void showIntegralWallAd() {
        // Set for the AdLoader chain, whose onLoaded checks it; the direct show below does not
        // read it.
        canShowWallAdd = true;
        // The callback removes itself from the manager before finishing, so a later result cannot
        // reach this activity; the integral value is not used.
        MultiPriceAdManager.getInstance().setSecondaryCallback(new IntResultCallback() {
            @Override
            public void onResult(int integral) {
                MultiPriceAdManager.getInstance().setSecondaryCallback(null);
                activity.finish();
            }
        });
        MPAdItem adItem = MultiPriceAdManager.getInstance().getAdItem(activity, adType);
        MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, adType, null, adItem, new AdCallback() {
            @Override
            public void onError() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter));
                MultiPriceAdManager.getInstance().setSecondaryCallback(null);
                activity.finish();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void showRewardAd() {
        // Any reported result finishes the activity; the minutes value is ignored, and the
        // callback is cleared in onDestroy.
        MultiPriceAdManager.getInstance().setPrimaryCallback(minutes -> activity.finish());
        MPAdItem adItem = MultiPriceAdManager.getInstance().getAdItem(activity, adType);
        MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, adType, null, adItem, new AdCallback() {
            @Override
            public void onError() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter));
                activity.finish();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Shared by showIntegralWallAd, which sets it, AdLoader.onLoaded, which reads it, and
     * AdLoader.onLoadFail, which clears it.
     */
    boolean canShowWallAdd = false;
    /**
     * Asks the manager to load ads for adType; the outcome comes back through AdLoader, which then
     * shows the ad or toasts an error.
     */
    private void performShowIntegralWallAd(AppCompatActivity activity, String adType) {
        MultiPriceAdManager.getInstance().showAd(activity, adType, new AdLoader(this, activity, adType));
    }
}
