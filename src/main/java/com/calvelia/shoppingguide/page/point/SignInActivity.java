/*
 * Sign-in page whose only content is the title 签到, shown by the title-only base page.
 */
package com.calvelia.shoppingguide.page.point;

import com.calvelia.shoppingguide.ui.activity.base.PlainPageActivity;

/**
 * 签到页.
 */
public class SignInActivity extends PlainPageActivity {

    @Override
    protected String getPageTitle() {
        return "签到";
    }
}
