/*
 * Links a teacher to a school in a management role and adds names for display. Two constructors
 * leave the object with different starting values.
 */
package com.dravero.youxiaobang.entity;

/**管理员-实体类
 * 管理员界面跳转
 */
public class SchoolManagerBean {

    private int slId;   //管理员ID
    private int siId;   //学校ID
    private int teId;   //教师ID
    /**
     * The role codes exist only in the comment; the int is stored unchecked.
     */
    private int leaderType; //管理员职务: 1:管理员 2:副管理员 3:安管员 4:食品安全 5:宿舍管理 6:招聘HR 7:签约会计 8:资产管理 9:后勤主任 10:保洁员
    private String leaderRange; //负责范围 校园 班级
    private String sysCheck; //认证状态
    //以下自定义
    private String schoolName; //学校名称
    private String teacherName; //老师名字

    /**
     * Sets only teId and teacherName. slId, siId and leaderType stay 0, while leaderRange,
     * sysCheck and schoolName stay null, so code reading leaderRange after this constructor must
     * handle null.
     */
    public SchoolManagerBean(int teId,String teacherName) {
        this.teId = teId;
        this.teacherName = teacherName;
    }

    /**
     * Builds a placeholder with teId 0 and empty teacherName and leaderRange, so those two Strings
     * are non-null. sysCheck and schoolName remain null.
     */
    public SchoolManagerBean() {
        this.teId = 0;
        this.teacherName = "";
        this.leaderRange = "";
    }

    public int getSlId() {
        return slId;
    }

    public void setSlId(int slId) {
        this.slId = slId;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public int getLeaderType() {
        return leaderType;
    }

    public void setLeaderType(int leaderType) {
        this.leaderType = leaderType;
    }

    public String getLeaderRange() {
        return leaderRange;
    }

    public void setLeaderRange(String leaderRange) {
        this.leaderRange = leaderRange;
    }

    public String getSysCheck() {
        return sysCheck;
    }

    public void setSysCheck(String sysCheck) {
        this.sysCheck = sysCheck;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
