// Stand-in for AgentWeb (com.just.agentweb), not served here:
// a WebChromeClient set in front of the app's chrome client; what a subclass does not override
// goes on to that client (for the callbacks the app's clients override).
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Only onReceivedTitle reaches the delegate; other chrome callbacks run the platform default,
 * while AgentWeb's middleware forwards them all.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private android.webkit.WebChromeClient mDelegate;

    void setDelegate(android.webkit.WebChromeClient delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mDelegate != null) {
            mDelegate.onReceivedTitle(view, title);
        }
    }

    /** File choosers of Android before 5.0; later versions use onShowFileChooser. */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }
}
