/*
 * Full read-only student record covering ids, school and class, contact details, identity document
 * numbers with their image references, and guardian details. There are no setters, so values come
 * only from deserialization. Because the object is Serializable, all of it, identity numbers and
 * image references included, is written out wherever it is cached or put into an Intent, and any
 * new field is stored there as well.
 */
package com.dravero.youxiaobang.entity.student;

import java.io.Serializable;

/**
 * 学生档案（studentInfo/queryFromId，登录结果 studentInfo）；以 Serializable 存入缓存 defaultChild 和 Intent
 * className 为 "年级,班级"
 */
public class StudentProfileBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the shape of the class; adding,
     * removing or retyping a field makes copies cached earlier throw InvalidClassException when
     * they are read back.
     */
    private int siId;
    private int scId;
    private int classId;
    private int studentIdType;
    private int integral;
    private String studentName;
    /**
     * className joins grade and class into one comma-separated string; this class has no separate
     * grade and class fields like ChildListBean's gradeNumber and classNumber.
     */
    private String className;
    private String schoolName;
    private String img;
    private String studentNo;
    private String studentTel;
    private String studentQq;
    private String note;
    private String sex;
    private String birthDay;
    private String studentDomicile;
    private String actualAddress;
    private String studentIdNumber;
    private String studentIdImg;
    private String studentIdImgBack;
    private String guardianName;
    private String guardianTel;
    private String guardianIdNumber;
    private String guardianIdImg;
    private String guardianIdImgBack;
    private String guardianQq;
    private String guardianWeChat;
    private String homeAddress;
    private String checkTime;

    public int getSiId() {
        return siId;
    }

    public int getScId() {
        return scId;
    }

    public int getClassId() {
        return classId;
    }

    public int getStudentIdType() {
        return studentIdType;
    }

    public int getIntegral() {
        return integral;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getImg() {
        return img;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getStudentTel() {
        return studentTel;
    }

    public String getStudentQq() {
        return studentQq;
    }

    public String getNote() {
        return note;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getStudentDomicile() {
        return studentDomicile;
    }

    public String getActualAddress() {
        return actualAddress;
    }

    public String getStudentIdNumber() {
        return studentIdNumber;
    }

    public String getStudentIdImg() {
        return studentIdImg;
    }

    public String getStudentIdImgBack() {
        return studentIdImgBack;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public String getGuardianTel() {
        return guardianTel;
    }

    public String getGuardianIdNumber() {
        return guardianIdNumber;
    }

    public String getGuardianIdImg() {
        return guardianIdImg;
    }

    public String getGuardianIdImgBack() {
        return guardianIdImgBack;
    }

    public String getGuardianQq() {
        return guardianQq;
    }

    public String getGuardianWeChat() {
        return guardianWeChat;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getCheckTime() {
        return checkTime;
    }
}
