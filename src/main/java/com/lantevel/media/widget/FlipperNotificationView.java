/*
 * The broadcast list comes from MigrationCache or from MediaApi. show rebuilds the flipper's
 * children from it, one view per matching item, each made by NameTextAdapter. setShowType must
 * come before the list is shown, because the filter is applied only when show runs. A fetched list
 * is cached, so later calls with refresh false reuse it.
 */
package com.lantevel.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.lantevel.media.R;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.model.response.BroadcastListResponse;
import com.lantevel.media.ui.adapter.NameTextAdapter;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lzy.okgo.model.HttpParams;

/**
 * Flips, one line every three seconds, through the server's broadcast messages that are meant
 * for this place (its show type) or for every place (type 0).
 */
public class FlipperNotificationView extends ViewFlipper {
    private final NameTextAdapter adapter = new NameTextAdapter(R.layout.layout_mycoin_flipper);
    private int showType;

    public FlipperNotificationView(Context context) {
        this(context, null);
    }

    public FlipperNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The new line slides up into place from one own height below, while the old one slides up
        // out of view. Each slide takes 500 ms of the 3000 ms interval.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setDataType(int dataType) {
        // With refresh true the cache is written but never read, so this overload always fetches.
        setDataType(dataType, true);
    }

    /**
     * Data type 1 is the broadcast list. Without refresh, the list cached in MigrationCache is
     * shown when there is one; otherwise it is fetched and cached.
     */
    public void setDataType(int dataType, boolean refresh) {
        if (dataType != 1) {
            return;
        }
        BroadcastListResponse cached = MigrationCache.getBroadcastResponse();
        if (!refresh && cached != null) {
            show(cached);
            return;
        }
        MediaApi.getBroadcastList(getContext(), new HttpClient.ParamsCallback<BroadcastListResponse>() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(BroadcastListResponse data) {
                // A null answer leaves both the lines already shown and the cache as they were.
                if (data != null) {
                    MigrationCache.setBroadcastResponse(data);
                    show(data);
                }
            }

            @Override
            public void onError(int code, String message, BroadcastListResponse data) {
            }
        });
    }

    private void show(BroadcastListResponse response) {
        // Stopping and clearing first lets repeated calls replace the lines instead of adding to
        // them.
        stopFlipping();
        removeAllViews();
        if (response.getData() != null) {
            for (BroadcastListResponse.Item item : response.getData()) {
                // With the default showType of 0, only the type-0 items are kept.
                if (item.getType() == 0 || item.getType() == showType) {
                    addView(adapter.createView(this, item.getContent()));
                }
            }
        }
        // Flipping starts only with two or more lines; a single line stays in place, and no lines
        // leaves the view empty.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
