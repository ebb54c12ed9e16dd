package com.lantevel.media.jsbridge;

import android.text.TextUtils;

import com.lantevel.media.R;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.js.DownloadParams;

import e.e.a.f.d_2;
import e.e.a.m.f_2;

import java.io.File;

class DownloadFileCallback extends d_2 {
    final WebJsBridge bridge;
    final DownloadParams params;

    DownloadFileCallback(WebJsBridge bridge, String path, String name, DownloadParams params) {
        super(path, name);
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void b(f_2<File> response) {
        super.b(response);
        if (bridge.activity2 == null || bridge.activity2.isDestroyed() || bridge.webView == null) {
            return;
        }
        bridge.activity2.disProDialog();
        ToastUtil.showResource(bridge.activity2, R.string.download_error);
    }

    @Override
    public void c(f_2<File> response) {
        if (bridge.activity2 == null || bridge.activity2.isDestroyed() || bridge.webView == null) {
            return;
        }
        bridge.activity2.disProDialog();
        if (response.a() == null || !response.a().exists()) {
            ToastUtil.showResource(bridge.activity2, R.string.download_error);
            return;
        }
        if (!TextUtils.isEmpty(params.getTip())) {
            bridge.activity2.runOnUiThread(() -> {
                ToastUtil.showBottom(bridge.activity2, params.getTip());
            });
        }
    }
}
