// Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: the HTTP methods the app's requests use.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PUT
}
