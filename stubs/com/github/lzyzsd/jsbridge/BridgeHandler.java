// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served here:
// native code the page can call by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
