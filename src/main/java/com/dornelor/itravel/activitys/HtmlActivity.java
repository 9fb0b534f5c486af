/*
 * Shows a web page in a WebView: the header title comes from the intent's "name" extra, the page
 * address from its "url" extra, and the header's right button is hidden.
 */
package com.dornelor.itravel.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dornelor.itravel.R;

/**
 * 显示服务器上的网页，如条款、关于我们
 */
public class HtmlActivity extends BaseHeaderActivity {

    @Override
    protected int ownContentView() {
        return R.layout.activity_html;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initHeaderView();
        rightBtn.setVisibility(View.GONE);
        setCurrentTitle(getIntent().getStringExtra("name"));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
