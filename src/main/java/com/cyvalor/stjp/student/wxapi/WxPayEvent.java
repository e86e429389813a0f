/*
 * Carries a WeChat pay result code from WXPayEntryActivity to its event-bus subscribers.
 */
package com.cyvalor.stjp.student.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Posted on EventBus by WXPayEntryActivity with the WeChat pay result. PayActivity closes on
 * success and asks to pay again otherwise.
 */
public class WxPayEvent {

    /**
     * BaseResp.ErrCode: 0 paid, -1 failed, -2 cancelled by the user.
     */
    private int errCode;

    public WxPayEvent(int errCode) {
        this.errCode = errCode;
    }

    /**
     * True only for ERR_OK, so a failure and a cancellation both read as not paid.
     */
    public boolean isWxPaySuccess() {
        return errCode == BaseResp.ErrCode.ERR_OK;
    }
}
