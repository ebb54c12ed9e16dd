/*
 * Sends one unsigned GET to AppConfig.stsUrl through a single shared OkHttpClient and parses the
 * body with Gson into an AliStsItem. Every outcome reaches the callback through the main-looper
 * handler, including a URL that cannot be built, so the callback never runs directly on the
 * calling or network thread.
 */
package com.lantevel.media.ui.tools.storage.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.model.response.AliStsItem;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain requests outside the signed API: the STS token server at AppConfig.stsUrl, which answers
 * with the AliStsItem fields at the top level. Callbacks run on the main thread.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpRequestManager() {
    }

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches a new STS token.
     */
    public void request(HttpCallbacks.ResponseCallback<AliStsItem> callback) {
        Request request;
        try {
            request = new Request.Builder().url(AppConfig.stsUrl).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL makes the builder throw; posting the failure keeps the callback
            // asynchronous and on the main thread, like the network paths.
            main.post(() -> callback.onResponse(false, e.getMessage(), null));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onResponse(false, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                AliStsItem item = null;
                // msg starts as the HTTP status text, so a non-2xx answer reaches the callback
                // with success false and that text. A read or parse error replaces it with the
                // exception's message.
                String msg = response.message();
                try {
                    if (response.isSuccessful()) {
                        item = new Gson().fromJson(response.body().string(), AliStsItem.class);
                    }
                } catch (Exception e) {
                    msg = e.getMessage();
                } finally {
                    response.close();
                }
                // These are copied into locals because the posted lambda can only capture
                // effectively final variables. A body that Gson parses to null also gives success
                // false.
                AliStsItem result = item;
                String message = msg;
                main.post(() -> callback.onResponse(result != null, message, result));
            }
        });
    }
}
