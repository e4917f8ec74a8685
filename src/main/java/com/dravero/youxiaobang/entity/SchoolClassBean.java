/*
 * Describes one class within a grade, with its head-teacher link and the holder's positions, as
 * plain fields with paired getters and setters. One field is set only on the client for filtering,
 * so it carries no server data.
 */
package com.dravero.youxiaobang.entity;

/**学校班级信息*/
public class SchoolClassBean {
    private int ciId;  //班级ID
    private int giId;   //年级ID
    private int gradeNumber; //所在年级
    private String classCode; //班级编码
    private int classNumber; //班级序号
    private int teId;        //班主任ID
    /**
     * This flag is stored as an int rather than a boolean, and this class attaches no meaning to
     * particular values.
     */
    private int teacherType;  //是否是班主任
    /**
     * The codes are kept as one comma-separated String. Nothing here splits or validates it, so a
     * value such as "1,9" is returned exactly as it was set.
     */
    private String positionName;    //职位 1:教师 2:校长 3:安管员 4:食品安全 5:宿舍管理 6:招聘HR 7:签约会计 8:资产管理 9:主任 10:保洁员 以逗号隔开

    /**
     * As a primitive int, isSelect starts at 0 on every new instance, and only a setter call
     * changes it.
     */
    private int isSelect;   //筛选用 增加的变量 非网络信息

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
