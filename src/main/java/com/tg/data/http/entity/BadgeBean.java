/*
 * Carries two counters. The annotations map the snake_case keys app_badge_num and
 * unread_message_num onto camel-case fields, and a missing key leaves its field at 0.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The numbers on the app icon and the message tab.
 */
public class BadgeBean {
    @SerializedName("app_badge_num")
    public int appBadgeNum;
    @SerializedName("unread_message_num")
    public int unreadMessageNum;

    public int getAppBadgeNum() {
        return appBadgeNum;
    }

    public void setAppBadgeNum(int appBadgeNum) {
        this.appBadgeNum = appBadgeNum;
    }

    public int getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public void setUnreadMessageNum(int unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }

}
