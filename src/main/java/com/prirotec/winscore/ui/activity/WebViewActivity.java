package com.prirotec.winscore.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirotec.winscore.R;

/**
 * Shows the page whose address ActivityJumpUtils passes in the "URL_ACTION" extra.
 */
public class WebViewActivity extends BaseActivity {

    public static final String URL_ACTION = "URL_ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getResources().getColor(R.color.background_181e3f));
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.activity_web_view_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of handing the page to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL_ACTION));
    }
}
