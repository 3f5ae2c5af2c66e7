/*
 * Holds one process-wide session tag, which starts as "-1" until setSessionTag replaces it.
 */
package com.calvelia.shoppingguide.c.a;

public class SessionTagHelper {

    private static String sessionTag = "-1";

    public static void setSessionTag(String tag) {
        sessionTag = tag;
    }
}
