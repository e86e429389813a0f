/*
 * Gives the app one init(Context) call for the player at start-up; the body is empty and the
 * context is not kept.
 */
package com.cyvalor.stjp.student.common;

import android.content.Context;

/**
 * Start-up hook for the Tencent player SDK. The SDK (licence, player settings) is not part of this
 * build, so there is nothing to initialise here.
 */
public class TXCSDKService {

    public static void init(Context context) {
    }
}
