/*
 * Holds the signed-in user's details for the personal center. showUser puts the strings into text
 * views as they are, and signedToday controls the sign-in label, its dimming and the reminder.
 */
package com.calvelia.shoppingguide.page.index.personal.bean;

/**
 * 个人中心用户信息: 昵称、头像、积分、本月/上月预估、今日是否已签到、未读消息数
 */
public class UserInfo {

    private String name;
    private String logo;
    private String points;
    private String estimateThisMonth;
    private String estimateLastMonth;
    private boolean signedToday;
    private int unread;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPoints() {
        return points;
    }

    public String getEstimateThisMonth() {
        return estimateThisMonth;
    }

    public String getEstimateLastMonth() {
        return estimateLastMonth;
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    public int getUnread() {
        return unread;
    }
}
