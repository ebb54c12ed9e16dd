/*
 * Converts an OkGo HTTP response into a typed object. It reads the body text once and decrypts it
 * when the server sends a non-empty Signature-Secret header. It then logs the URL and the text,
 * and parses the text with Gson into whichever target the chosen constructor stored. The class is
 * abstract, so subclasses supply the result handlers that OkGo calls afterwards.
 */
package com.lantevel.media.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonResponseCallback<T> extends AbsCallback<T> {
    public JsonResponseCallback() {
        super();
    }

    /**
     * Suits generic targets, such as a parameterized list, that a Class cannot express;
     * convertResponse falls back to this only when responseClass is null.
     */
    public JsonResponseCallback(Type responseType) {
        super();
        this.responseType = responseType;
    }

    public JsonResponseCallback(Class<T> responseClass) {
        super();
        this.responseClass = responseClass;
    }

    private Context context;

    public JsonResponseCallback(Context context, Class<T> responseClass) {
        super();
        this.context = context;
        this.responseClass = responseClass;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    /**
     * Returns null when the body is absent or when neither responseClass nor responseType was given. Otherwise it parses
     * the text, decrypted if needed, with Gson.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        T result = null;
        ResponseBody body = response.body();
        if (body == null) {
            return result;
        }
        // An OkHttp body can be read only once, so everything after this step works on dataStr.
        String dataStr = body.string();
        String secret = response.header("Signature-Secret");
        // A missing header gives null and an empty one gives "", and both leave the text as
        // received.
        if (!TextUtils.isEmpty(secret)) {
            dataStr = StringUtils.decrypt(dataStr, secret);
        }
        Logger.debug("请求地址："+response.request().url());
        Logger.debug("请求结果："+dataStr);
        // The no-arg constructor leaves both null, so nothing is parsed for it.
        if (responseClass != null) {
            result = GsonUtils.fromJson(dataStr, responseClass);
        } else if (responseType != null) {
            result = GsonUtils.fromJson(dataStr, responseType);
        }
        return result;
    }

    private Class<T> responseClass;

    private Type responseType;
}
