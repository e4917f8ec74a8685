/*
 * Carries one student row of a teacher's student list and can be passed between Android components
 * as a Parcelable. writeToParcel writes the thirteen fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order and type. getClassCode
 * turns a null class code into an empty string and stores it, while the other accessors only get
 * or set.
 */
package com.dravero.youxiaobang.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师模块 学生列表实体类
 */

public class TeacherStudentListBean implements Parcelable {
    private int ciId;
    private int giId;
    private int gradeNumber;
    private String classCode;// 班级编号
    private int classNumber;
    private int teId;
    private String positionName;
    private int siId;
    private String img;
    private String studentNo;
    private String studentTel;// 学生电话
    private String studentName;// 学生名称
    private String guardianTel;// 监护人电话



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

    /**
     * Replaces a null classCode with "" and writes it back, so once this is called, a later
     * writeToParcel sends "" instead of null.
     */
    public String getClassCode() {
        if(classCode == null)
            classCode = "";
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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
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

    public String getGuardianTel() {
        return guardianTel;
    }

    public void setGuardianTel(String guardianTel) {
        this.guardianTel = guardianTel;
    }
    /**
     * Returns 0 because none of the fields is a file descriptor, so no special contents flag
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, so the constructor must read the same types in the
        // same sequence. Example: swapping the ciId and giId writes would silently swap the two
        // values on read, since both are ints. A new field must be added at the same position in
        // both places.
        dest.writeInt(this.ciId);
        dest.writeInt(this.giId);
        dest.writeInt(this.gradeNumber);
        // Written straight from the field, so a null classCode that getClassCode never replaced
        // goes out as null and comes back as null.
        dest.writeString(this.classCode);
        dest.writeInt(this.classNumber);
        dest.writeInt(this.teId);
        dest.writeString(this.positionName);
        dest.writeInt(this.siId);
        dest.writeString(this.img);
        dest.writeString(this.studentNo);
        dest.writeString(this.studentTel);
        dest.writeString(this.studentName);
        dest.writeString(this.guardianTel);
    }

    /**
     * The only declared constructor, so the class has no no-argument constructor; instances are
     * built from a Parcel through CREATOR, or by subclasses and same-package code.
     */
    protected TeacherStudentListBean(Parcel in) {
        this.ciId = in.readInt();
        this.giId = in.readInt();
        this.gradeNumber = in.readInt();
        this.classCode = in.readString();
        this.classNumber = in.readInt();
        this.teId = in.readInt();
        this.positionName = in.readString();
        this.siId = in.readInt();
        this.img = in.readString();
        this.studentNo = in.readString();
        this.studentTel = in.readString();
        this.studentName = in.readString();
        this.guardianTel = in.readString();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances; newArray
     * returns an array of the given size whose slots are all null.
     */
    public static final Creator<TeacherStudentListBean> CREATOR = new Creator<TeacherStudentListBean>() {
        @Override
        public TeacherStudentListBean createFromParcel(Parcel source) {
            return new TeacherStudentListBean(source);
        }

        @Override
        public TeacherStudentListBean[] newArray(int size) {
            return new TeacherStudentListBean[size];
        }
    };
}
