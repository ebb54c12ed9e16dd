/*
 * A WebviewActivity on the same webview layout whose web view background is made transparent after
 * the parent has set up its views.
 */
package com.lantevel.media.ui.activity;

import android.graphics.Color;

import com.lantevel.media.R;

public class TransWebviewActivity extends WebviewActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // Whatever lies behind the web view shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }
}
