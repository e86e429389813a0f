// Stand-in for Umeng common (com.umeng.commonsdk.listener), not served here: receives the device OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
