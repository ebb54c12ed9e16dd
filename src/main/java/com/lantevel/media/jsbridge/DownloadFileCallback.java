/*
 * Receives OkGo file-download results for WebJsBridge.download: FileCallback writes the body under
 * the directory and file name passed to the constructor, and these overrides then close the host
 * activity's progress dialog and report the outcome by toast. Both overrides return early when the
 * WebviewActivity is null or destroyed or the WebView reference is null, so no dialog or toast
 * touches a finished window.
 */
package com.lantevel.media.jsbridge;

import android.text.TextUtils;

import com.lantevel.media.R;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.js.DownloadParams;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

class DownloadFileCallback extends FileCallback {
    final WebJsBridge bridge;
    final DownloadParams params;

    DownloadFileCallback(WebJsBridge bridge, String path, String name, DownloadParams params) {
        super(path, name);
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        if (bridge.webviewActivity == null || bridge.webviewActivity.isDestroyed() || bridge.webView == null) {
            return;
        }
        bridge.webviewActivity.disProDialog();
        ToastUtil.showResource(bridge.webviewActivity, R.string.download_error);
    }

    @Override
    public void onSuccess(Response<File> response) {
        if (bridge.webviewActivity == null || bridge.webviewActivity.isDestroyed() || bridge.webView == null) {
            return;
        }
        bridge.webviewActivity.disProDialog();
        // A success response can still carry no file, or a file that no longer exists, and that
        // case is reported with the same download_error toast as a failed request.
        if (response.body() == null || !response.body().exists()) {
            ToastUtil.showResource(bridge.webviewActivity, R.string.download_error);
            return;
        }
        // The success toast is optional: it only appears when the page put a non-empty tip in the
        // download parameters.
        if (!TextUtils.isEmpty(params.getTip())) {
            bridge.webviewActivity.runOnUiThread(() -> {
                ToastUtil.showBottom(bridge.webviewActivity, params.getTip());
            });
        }
    }
}
