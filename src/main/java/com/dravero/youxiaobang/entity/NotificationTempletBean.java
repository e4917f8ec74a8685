/*
 * Read-only notification template holding a title, a note and a createTime, all strings and with
 * no setters.
 */
package com.dravero.youxiaobang.entity;

/**
 * 通知模板（notifiMessageTemplate/queryList）
 */
public class NotificationTempletBean {
    private String title;
    private String note;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getCreateTime() {
        return createTime;
    }
}
