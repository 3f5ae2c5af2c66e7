/*
 * Message centre page whose only content is the title 消息, shown by the title-only base page.
 */
package com.calvelia.shoppingguide.page.personal.msg;

import com.calvelia.shoppingguide.ui.activity.base.PlainPageActivity;

/**
 * 消息中心.
 */
public class MessageActivity extends PlainPageActivity {

    @Override
    protected String getPageTitle() {
        return "消息";
    }
}
