/*
 * Tab model holding a fixed title and a selected flag; only the flag can change after
 * construction, through setSelected, so one tab list can show a different selection without being
 * rebuilt.
 */
package com.dravero.youxiaobang.entity;

/**
 * 顶部选项卡（非网络数据）
 */
public class SelectTeacherTabBean {
    private String title;
    private boolean selected;

    public SelectTeacherTabBean(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
