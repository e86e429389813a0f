/*
 * Decides login state from the stored "token" and "user_json" strings; TextUtils.isEmpty treats
 * both null and "" as missing.
 */
package com.cyvalor.stjp.student.newcar.utils;

import android.content.Context;
import android.text.TextUtils;

public class UserEntityUtils {

    /**
     * Logged in when both a token and the user JSON (LoginUser) are stored.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SharedUtils.getString(context, "token"))
                && !TextUtils.isEmpty(SharedUtils.getString(context, "user_json"));
    }
}
