// Stand-in for AgentWeb (com.just.agentweb), not served here:
// puts the given WebView into the given parent with the given clients (middleware in front of
// them) and loads the URL. No progress indicator is drawn.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK
    }

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebView mWebView;
        private android.webkit.WebViewClient mWebViewClient;
        private android.webkit.WebChromeClient mWebChromeClient;
        private MiddlewareWebChromeBase mMiddlewareChrome;
        private MiddlewareWebClientBase mMiddlewareClient;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mLayoutParams = lp;
            return this;
        }

        /** Colour and height of the loading bar; this stand-in draws none. */
        public AgentBuilder useDefaultIndicator(int color, int height) {
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            mWebView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        /** Only DEFAULT_CHECK exists here, and it asks for nothing beyond the platform defaults. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            mMiddlewareChrome = middleware;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            mMiddlewareClient = middleware;
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = mWebView != null ? mWebView : new WebView(mActivity);
            android.webkit.WebViewClient client = mWebViewClient;
            if (mMiddlewareClient != null) {
                mMiddlewareClient.setDelegate(client);
                client = mMiddlewareClient;
            }
            if (client != null) {
                webView.setWebViewClient(client);
            }
            android.webkit.WebChromeClient chrome = mWebChromeClient;
            if (mMiddlewareChrome != null) {
                mMiddlewareChrome.setDelegate(chrome);
                chrome = mMiddlewareChrome;
            }
            if (chrome != null) {
                webView.setWebChromeClient(chrome);
            }
            mParent.addView(webView, mLayoutParams);
            return new AgentWeb(webView);
        }
    }
}
