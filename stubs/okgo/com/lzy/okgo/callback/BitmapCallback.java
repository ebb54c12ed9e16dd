// Stand-in for the OkGo 3.x HTTP library: only the members the app calls, written from those calls.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes the reply body into a Bitmap (null if it is no image). */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    @Override
    public Bitmap convertResponse(okhttp3.Response response) {
        return response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
    }
}
