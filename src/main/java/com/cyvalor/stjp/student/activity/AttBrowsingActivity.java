/*
 * Shows a web page inside the app in a WebView. The page's address and the screen title both come
 * from intent extras. The base class supplies the layout and the back button.
 */
package com.cyvalor.stjp.student.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;

/**
 * Shows the web page of the "url" extra under the "title" extra: agreements, the privacy policy,
 * online service and common questions. Links open inside the page; back closes the screen.
 */
public class AttBrowsingActivity extends BaseNewActivity {
    private WebView attWebView;

    @Override
    public int getLayout() {
        return R.layout.activity_att_browsing;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both the title and the page address come from the starting intent, so callers must put
        // the "title" and "url" extras.
        setActivityTitle(getIntent().getStringExtra("title"));
        setBackVisibily(true);
        attWebView = findViewById(R.id.attWebView);
        WebSettings settings = attWebView.getSettings();
        // The service chat pages run scripts and keep state in DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a plain WebViewClient set, a followed link loads in this WebView instead of being
        // handed to another app.
        attWebView.setWebViewClient(new WebViewClient());
        attWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initObserver() {

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so that its page and scripts
        // are released along with the screen.
        attWebView.destroy();
        super.onDestroy();
    }
}
