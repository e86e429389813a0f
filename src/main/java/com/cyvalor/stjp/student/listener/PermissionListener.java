/*
 * Callback that callers implement to run follow-up work once a permission request is granted.
 */
package com.cyvalor.stjp.student.listener;

public interface PermissionListener {

    //仅仅提供授权成功的回调，其他都由外部内部处理
    void onGranted();
}
