package com.calvelia.shoppingguide.page.personal.login;

import com.calvelia.shoppingguide.ui.activity.base.PlainPageActivity;

/**
 * 登录页. The sign-in service is outside this app: this page is a plain stand-in that signs nobody in.
 */
public class UserLoginActivity extends PlainPageActivity {

    @Override
    protected String getPageTitle() {
        return "登录";
    }
}
