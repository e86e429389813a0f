// Stand-in for AgentWeb (com.just.agentweb), not served here:
// the WebViewClient type the builder takes.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
