package com.lantevel.media.ui.activity;

import com.lantevel.media.R;

public class TransWebviewActivity extends WebviewActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // Color 0 is fully transparent, so whatever lies behind the web view shows through.
        webView.setBackgroundColor(0);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }
}
