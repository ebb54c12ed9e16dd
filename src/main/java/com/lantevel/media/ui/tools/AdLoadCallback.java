/*
 * Receives the result of a multi-price ad load for an ad slot inside a dialog. On success it looks
 * up the ad item for adKey in the MultiPriceAdManager singleton and shows it in adLayout. If the
 * load or the show fails, it hides adParentLayout. Every UI change is skipped while the dialog is
 * null or not showing.
 */
package com.lantevel.media.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;

import java.util.concurrent.ConcurrentHashMap;

final class AdLoadCallback implements OnLoadMultipriceAdListener {

    /**
     * The dialog gates each UI change. adLayout receives the ad view, and adParentLayout is what
     * gets hidden on failure.
     */
    final Dialog dialog;
    final AppCompatActivity activity;
    final String adKey;
    final FrameLayout adLayout;
    final LinearLayout adParentLayout;

    AdLoadCallback(Dialog dialog, AppCompatActivity activity, String key, FrameLayout adLayout,
                   LinearLayout adParentLayout) {
        this.dialog = dialog;
        this.activity = activity;
        this.adKey = key;
        this.adLayout = adLayout;
        this.adParentLayout = adParentLayout;
    }

    @Override
    public void onLoadFail(boolean hidden) {
        // Collapsing the parent with GONE removes the empty ad slot from the dialog's layout. The
        // hidden flag is not consulted.
        if (dialog != null && dialog.isShowing()) adParentLayout.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onLoaded(ConcurrentHashMap<String, MPAdItem> adMap) {
        if (dialog != null && dialog.isShowing()) {
            // The map passed in is not read; the item is fetched again by adKey from the manager.
            MPAdItem mpAdItem = MultiPriceAdManager.getInstance().getAdItem(activity, adKey);
            MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, adKey, adLayout, mpAdItem, new AdCallback() {
                @Override
                public void onError() {
                    // The dialog is checked again because the show result can arrive after the
                    // dialog has been dismissed.
                    if (dialog != null && dialog.isShowing()) {
                        adParentLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }
}
