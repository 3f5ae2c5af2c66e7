package com.calvelia.shoppingguide.page.index.home.bean;

/**
 * 登录用户的顶部栏状态: 今日是否已签到(1 已签), 未读消息数
 */
public class HomeUserState {

    private int signed;
    private int unread;

    public boolean isSigned() {
        return signed == 1;
    }

    public int getUnread() {
        return unread;
    }
}
