/*
 * Issues an asynchronous Graph API GET for the current user's profile and hands the response to
 * the caller's callback.
 */
package com.lantevel.media.ui.tools.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class FacebookGraph {

    private static final String ME_PATH = "/me";

    public static void requestUserInfo(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        // These fields are what FacebookUserFetcher parses; it treats picture, name, id and
        // permissions as required.
        params.putString("fields", "picture,name,id,email,permissions,gender");
        // The token is whatever AccessToken holds at call time, and executeAsync returns at once,
        // so the callback runs later.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                ME_PATH,
                params,
                HttpMethod.GET,
                callback);
        request.executeAsync();
    }
}
