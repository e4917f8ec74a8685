/*
 * Read-only leave request that comes from both the list query and the single-record query, so one
 * type serves as both list row and detail. isApproval and leaveType are int codes, while every
 * time stays a string, so comparing or reformatting a time means parsing it with the pattern given
 * above. There are no setters, so all values come from deserialization.
 */
package com.dravero.youxiaobang.entity;

import java.util.List;

/**
 * 老师请假（teacherAttendance/queryList、queryFromId）；isApproval 0 待审批，1 不同意，2 同意；leaveType 0 病假，1 事假，2 临时假
 * 时间为 "yyyy-MM-dd HH:mm:ss"，positionList 为逗号分隔的职位
 */
public class TeacherLeaveListBean {
    private int taId;
    private int teId;
    private int siId;
    private int isApproval;
    private int leaveType;
    private String leaveName;
    private String mobileTel;
    private String img;
    private String className;
    private String positionList;
    private String leaveTime;
    private String checkTime;
    private String leaveNote;
    private List<ImgListBean> imgList;

    public int getTaId() {
        return taId;
    }

    public int getTeId() {
        return teId;
    }

    public int getSiId() {
        return siId;
    }

    public int getIsApproval() {
        return isApproval;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getImg() {
        return img;
    }

    public String getClassName() {
        return className;
    }

    public String getPositionList() {
        return positionList;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getLeaveNote() {
        return leaveNote;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    /**
     * Each picture is wrapped in its own object holding an img field, so callers call getImg on
     * each element rather than receiving plain strings.
     */
    public static class ImgListBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
