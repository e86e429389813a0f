/*
 * A lazily created singleton that writes the signed-in user's JSON into SharedUtils under a fixed
 * key.
 */
package com.cyvalor.stjp.student.common;

import android.content.Context;

import com.cyvalor.stjp.student.newcar.utils.SharedUtils;

/**
 * The signed-in user, kept as the JSON of a UserBean under the SharedUtils key "user_json".
 * Passing "" on logout clears it.
 */
public class LoginUser {

    private static LoginUser instance;

    private LoginUser() {
    }

    public static synchronized LoginUser getInstance() {
        if (instance == null) {
            instance = new LoginUser();
        }
        return instance;
    }

    public void setUser(Context context, String userJson) {
        // Overwrites any earlier value; the caller supplies already-serialised JSON, which is
        // stored as is.
        SharedUtils.putString(context, "user_json", userJson);
    }
}
