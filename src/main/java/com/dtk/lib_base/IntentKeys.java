/*
 * Intent extra key shared between pages.
 */
package com.dtk.lib_base;

public class IntentKeys {

    public static final String BEAN = "intent_bean";
}
