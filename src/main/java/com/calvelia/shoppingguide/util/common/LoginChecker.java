/*
 * Decides whether a user is signed in from the token stored in a private SharedPreferences file.
 */
package com.calvelia.shoppingguide.util.common;

import android.content.Context;
import android.text.TextUtils;

public class LoginChecker {

    /** 登录后保存用户 token 的 SharedPreferences 名称与键 */
    public static final String PREFS_USER = "user_info";
    public static final String KEY_TOKEN = "token";

    public static boolean isLogin(Context context) {
        // A missing key reads as "", so with no stored token the result is false.
        return !TextUtils.isEmpty(getToken(context));
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }
}
