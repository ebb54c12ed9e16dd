// Stand-in for the OkGo 3.x HTTP library: only the members the app calls, written from those calls, on OkHttp 3.14.
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A request with a body: the bytes given to upBytes, else the params as a form (multipart if asked). */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private boolean isMultipart;
    private byte[] bs;
    private MediaType mediaType;

    protected BodyRequest(String method, String url) {
        super(method, url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R upBytes(byte[] bs, MediaType mediaType) {
        this.bs = bs;
        this.mediaType = mediaType;
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (bs != null) return RequestBody.create(mediaType, bs);
        if (isMultipart) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) multipart.addFormDataPart(e.getKey(), v);
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            for (String v : e.getValue()) form.add(e.getKey(), v);
        return form.build();
    }
}
