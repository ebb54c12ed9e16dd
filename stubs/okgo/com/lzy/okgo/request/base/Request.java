// Stand-in for the OkGo 3.x HTTP library: only the members the app calls, written from those calls, on OkHttp 3.14.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * One HTTP request. execute() calls onStart, queues the call on OkHttp, converts the reply on
 * OkHttp's thread and delivers onSuccess or onError, then onFinish, on the main looper.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    private final String method;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    protected final HttpParams params = new HttpParams();

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null name or value is left out. */
    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    /** The body to send, or null to send the params in the query. */
    protected abstract RequestBody generateRequestBody();

    public void execute(final Callback<T> callback) {
        RequestBody body = generateRequestBody();
        HttpUrl.Builder url = HttpUrl.get(this.url).newBuilder();
        if (body == null) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) url.addQueryParameter(e.getKey(), v);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build()).method(method, body).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        callback.onStart(this);
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + r.request().url());
                    T result = callback.convertResponse(r);
                    if (!call.isCanceled()) deliver(callback, result, null);
                } catch (Throwable e) {
                    if (!call.isCanceled()) deliver(callback, null, e);
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final T body, final Throwable error) {
        OkGo.getInstance().getDelivery().post(() -> {
            com.lzy.okgo.model.Response<T> response = new com.lzy.okgo.model.Response<>(body, error);
            if (error == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
