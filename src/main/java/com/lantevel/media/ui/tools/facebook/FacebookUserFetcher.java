/*
 * Turns a Graph API response for the current user into a FacebookUser and passes it to a listener.
 * The constructor builds one GraphRequest.Callback bound to that listener. Callers hand
 * getCallback() to a request such as FacebookGraph.requestUserInfo. When that request completes,
 * the callback parses the JSON body and calls the listener with the user, or with null if parsing
 * throws.
 */
package com.lantevel.media.ui.tools.facebook;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.lantevel.media.model.FacebookUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUserFetcher {
    private FacebookUserListener listener;
    private GraphRequest.Callback callback;

    public FacebookUserFetcher(FacebookUserListener listener) {
        this.listener = listener;
        callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                FacebookUser user = null;

                try {
                    JSONObject object = response.getJSONObject();
                    // A response with no JSON body returns here, so the listener is not called at
                    // all in that case.
                    if (object == null) {
                        return;
                    }

                    user = parseUser(object);

                } catch (JSONException e) {
                    // a malformed response is reported as a null user
                }

                // Reached either with a parsed user or, after a JSONException, with null.
                FacebookUserFetcher.this.listener.onCompleted(user);
            }
        };
    }

    /**
     * Requires picture.data.url, name, id and permissions.data; a missing one throws
     * JSONException. A missing email or gender becomes null.
     */
    private FacebookUser parseUser(JSONObject object) throws JSONException {
        JSONObject pictureObject = object
                .getJSONObject("picture")
                .getJSONObject("data");
        Uri uri = Uri.parse(pictureObject.getString("url"));

        String name = object.getString("name");
        String id = object.getString("id");
        String email = object.has("email") ?
                object.getString("email") : null;

        String gender = object.has("gender") ?
                object.getString("gender") : null;

        JSONObject permissionsObject = object.getJSONObject("permissions");
        JSONArray dataArray = permissionsObject.getJSONArray("data");

        StringBuilder builder = new StringBuilder();
        // Flattens permissions into text with one "permission: status" line per entry. For
        // example, two entries give "Permissions:\na: granted\nb: declined\n", and an empty array
        // gives just the header line.
        builder.append("Permissions:\n");
        for (int i = 0; i < dataArray.length(); ++i) {
            builder.append(dataArray.getJSONObject(i).get("permission"));
            builder.append(": ");
            builder.append(dataArray.getJSONObject(i).get("status"));
            builder.append("\n");
        }
        String permissions = builder.toString();

        return new FacebookUser(uri, name, id, email, permissions, gender);
    }



    public GraphRequest.Callback getCallback() {
        return callback;
    }

    public interface FacebookUserListener {
        void onCompleted(FacebookUser user);
    }
}
