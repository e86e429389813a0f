// Stand-in for AgentWeb (com.just.agentweb), not served here:
// the WebChromeClient type the builder takes.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
