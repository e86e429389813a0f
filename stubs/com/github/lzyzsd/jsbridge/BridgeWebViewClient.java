// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served here:
// a WebViewClient that sets up the page side of the bridge once a page has loaded.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    /** The script goes into whichever view finished loading, so the view given here is not kept. */
    public BridgeWebViewClient(BridgeWebView webView) {
    }

    /** Runs the bridge script in the view that finished loading. */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BridgeWebView.BRIDGE_JS, null);
    }
}
