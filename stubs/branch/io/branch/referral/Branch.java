// Plain stand-in for the Branch SDK (5.x), a service that is not rebuilt: only the members the app
// calls, written from those calls.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();
    private String identity;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    public void setIdentity(String userId) {
        identity = userId;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    /** A session reports, on the main looper, the query of the data Uri (given, or else the activity's intent's) as its referring params. */
    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            Uri uri = data != null ? data : activity.getIntent() != null ? activity.getIntent().getData() : null;
            JSONObject params = new JSONObject();
            try {
                if (uri != null && uri.isHierarchical()) {
                    for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
                }
            } catch (JSONException ignored) {
                // put only fails on a null name, which a query does not give
            }
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(params, null));
        }

        public void reInit() {
            init();
        }
    }
}
