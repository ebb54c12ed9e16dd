package com.lantevel.media.ui.tools.storage.http;

/**
 * Callbacks of HttpRequestManager's requests.
 */
public class HttpCallbacks {

    /**
     * success is true when the server answered with a body that parsed; object is null otherwise,
     * and msg tells why.
     */
    public interface ResponseCallback<T> {
        void onResponse(boolean success, String msg, T object);
    }
}
