/*
 * Records one student's receipt of a notice message, with the reader's identity, class placement
 * and contact numbers, as a serializable bean. Every id is kept as a String, unlike the int snmId
 * in StudentNotificationBean, so matching the two needs a conversion by the caller. Beyond plain
 * accessors, only toString does any work: it prints each instance field in a fixed order.
 */
package com.dravero.youxiaobang.entity.student;

import java.io.Serializable;

public class StudentNoticeReceive implements Serializable {
    /**
     * 通知消息接收者记录表(student)
     */
    private static final long serialVersionUID = 2802203488156169822L;
    //主键id
    private String snmrId;
    //通知消息发表表主键id
    private String snmId;
    //学员表主键id
    private String siId;
    //接收时间
    private String readTime;
    //学生头像
    private String img;
    //学生编号
    private String studentNo;
    //学生电话
    private String studentTel;
    //学生姓名
    private String studentName;
    //年级代码
    private String gradeCode;
    //班级代码
    private String classCode;
    //监护人电话
    private String guardianTel;

    /**
     * Static accessor for the fixed serialization id; it reads the constant, so it gives the same
     * value for every instance and needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getSnmrId() {
        return snmrId;
    }

    public void setSnmrId(String snmrId) {
        this.snmrId = snmrId;
    }

    public String getSnmId() {
        return snmId;
    }

    public void setSnmId(String snmId) {
        this.snmId = snmId;
    }

    public String getSiId() {
        return siId;
    }

    public void setSiId(String siId) {
        this.siId = siId;
    }

    public String getReadTime() {
        return readTime;
    }

    /**
     * readTime is stored exactly as given, null included, and nothing in this class sets it on its
     * own.
     */
    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentTel() {
        return studentTel;
    }

    public void setStudentTel(String studentTel) {
        this.studentTel = studentTel;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getGuardianTel() {
        return guardianTel;
    }

    public void setGuardianTel(String guardianTel) {
        this.guardianTel = guardianTel;
    }

    @Override
    public String toString() {
        // Lists all eleven instance fields, each wrapped in single quotes, and skips
        // serialVersionUID; a null field prints as null inside the quotes, e.g. readTime='null'.
        // The output includes studentTel and guardianTel, and a newly added field appears only if
        // it is added here by hand.
        return "StudentNoticeReceive{" +
                "snmrId='" + snmrId + '\'' +
                ", snmId='" + snmId + '\'' +
                ", siId='" + siId + '\'' +
                ", readTime='" + readTime + '\'' +
                ", img='" + img + '\'' +
                ", studentNo='" + studentNo + '\'' +
                ", studentTel='" + studentTel + '\'' +
                ", studentName='" + studentName + '\'' +
                ", gradeCode='" + gradeCode + '\'' +
                ", classCode='" + classCode + '\'' +
                ", guardianTel='" + guardianTel + '\'' +
                '}';
    }
}
