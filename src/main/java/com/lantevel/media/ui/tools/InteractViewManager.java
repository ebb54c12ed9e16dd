/*
 * Holds one ListInteractView for the process through a lazily created singleton and rebuilds it
 * whenever it is requested for another activity than the one it was created with.
 * releaseInteractView drops the reference, so the next request creates a fresh view.
 */
package com.lantevel.media.ui.tools;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.widget.interact.ListInteractView;

public class InteractViewManager {
    private static InteractViewManager instance;

    private ListInteractView interactView;

    private InteractViewManager() {
    }

    private ListInteractView createInteractView(BaseActivity activity) {
        ListInteractView view = new ListInteractView(activity);

        return view;
    }

    public static InteractViewManager getInstance() {
        if (instance == null) {
            synchronized (InteractViewManager.class) {
                if (instance == null) {
                    instance = new InteractViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * The view is rebuilt when its context is not the given activity, so it is never shared across
     * activities. setActivity runs on every call, including when the view is reused.
     */
    public ListInteractView getInteractView(BaseActivity activity) {
        if (interactView == null || interactView.getContext() != activity) {
            interactView = createInteractView(activity);
        }
        interactView.setActivity(activity);

        return interactView;
    }

    public void bindPlayerView(AliyunVodPlayerView player) {
    }

    public void releaseInteractView() {
        if (interactView != null) {
            interactView = null;
        }
    }
}
