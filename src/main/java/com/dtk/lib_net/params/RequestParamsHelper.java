/*
 * Builds the common request parameters. It copies the caller's map and adds the package name, the
 * time in seconds and, when signed in, the stored token.
 */
package com.dtk.lib_net.params;

import android.content.Context;
import android.text.TextUtils;

import com.calvelia.shoppingguide.util.common.LoginChecker;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsHelper {

    /**
     * 公共参数: 应用包名、时间戳, 已登录时附带用户 token
     */
    public static Map<String, String> buildParams(Map<String, String> params, Context context) {
        // Works on a copy so the caller's map stays unchanged. A null map makes the HashMap
        // constructor throw.
        Map<String, String> result = new HashMap<>(params);
        result.put("app", context.getPackageName());
        // Whole seconds: 1700000000123 ms becomes "1700000000".
        result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String token = LoginChecker.getToken(context);
        // The token key is added only for a signed-in user, and it replaces any token already in
        // the params.
        if (!TextUtils.isEmpty(token)) {
            result.put("token", token);
        }
        return result;
    }
}
