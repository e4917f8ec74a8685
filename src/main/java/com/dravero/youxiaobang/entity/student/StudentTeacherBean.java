/*
 * Read-only teacher contact keyed by teId, with a name, a phone number and an image; positions
 * come in two forms, one positionName string and a positionList whose elements each wrap one
 * positionName, so joining names means calling getPositionName on each element.
 */
package com.dravero.youxiaobang.entity.student;

import java.util.List;

/**
 * 老师通讯录项（classTeacher/queryList、schoolStaff/mailList）
 */
public class StudentTeacherBean {
    private int teId;
    private String name;
    private String mobileTel;
    private String img;
    private String positionName;
    private List<PositionListBean> positionList;

    public int getTeId() {
        return teId;
    }

    public String getName() {
        return name;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getImg() {
        return img;
    }

    public String getPositionName() {
        return positionName;
    }

    public List<PositionListBean> getPositionList() {
        return positionList;
    }

    public static class PositionListBean {
        private String positionName;

        public String getPositionName() {
            return positionName;
        }
    }
}
