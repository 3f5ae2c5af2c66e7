/*
 * Settings page whose only content is the title 设置, shown by the title-only base page.
 */
package com.calvelia.shoppingguide.page.personal.setting;

import com.calvelia.shoppingguide.ui.activity.base.PlainPageActivity;

/**
 * 设置页.
 */
public class UserSettingNewActivity extends PlainPageActivity {

    @Override
    protected String getPageTitle() {
        return "设置";
    }
}
