/*
 * Describes one selectable entry in a notice recipient range, with class fields (ciId, classCode,
 * classNumber), grade fields (giId, gradeNumber) and a third group (teId, teacherType,
 * positionName) all in one type. Which group is filled is up to the caller; the unused fields keep
 * their defaults of 0, false or null.
 */
package com.dravero.youxiaobang.entity;

/**
 * @Description 通知接收人类型，老师接收人范围
 */
public class NoticeRangeClassBean {

    private int ciId;
    private String classCode;
    private int classNumber;
    /**
     * Selection is stored twice, as the int isSelect and the boolean checked. Neither setter
     * touches the other field, so code that changes one must also update the other if the two are
     * meant to agree.
     */
    private int isSelect;
    private boolean checked;

    private int giId;
    private int gradeNumber;

    //老师列表
    private int teId;
    private int teacherType;
    private String positionName;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCiId() {
        return ciId;
    }

    public void setCiId(int ciId) {
        this.ciId = ciId;
    }

    public int getGiId() {
        return giId;
    }

    public void setGiId(int giId) {
        this.giId = giId;
    }

    public int getGradeNumber() {
        return gradeNumber;
    }

    public void setGradeNumber(int gradeNumber) {
        this.gradeNumber = gradeNumber;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public int getClassNumber() {
        return classNumber;
    }

    public void setClassNumber(int classNumber) {
        this.classNumber = classNumber;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(int teacherType) {
        this.teacherType = teacherType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
