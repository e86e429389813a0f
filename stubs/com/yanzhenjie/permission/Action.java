// Stand-in for AndPermission (com.yanzhenjie.permission), not served here:
// told the outcome of a permission request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
