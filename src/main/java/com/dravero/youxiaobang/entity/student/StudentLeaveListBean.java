/*
 * Holds one leave record as a mutable bean: ids, leave timing, approval, review and doctor-check
 * flags, class placement, a guardian phone and the attached images. Every method only stores or
 * returns one field, so nothing checks that the values fit together, and calls may come in any
 * order. The nested LeaveImageBean describes each entry of imgList.
 */
package com.dravero.youxiaobang.entity.student;

import java.util.List;

public class StudentLeaveListBean {

    /**
     * saId, ciId and siId are ints, so an id that was never set reads as 0 rather than null.
     */
    private int saId;
    private int ciId;
    private int siId;
    private String leaveName;
    private String leaveTime;
    /**
     * leaveType is an int code with no constants or checks here, so any value, including the
     * default 0, is accepted.
     */
    private int leaveType;
    /**
     * beginTime, endTime and the other times are unparsed Strings, so their format is whatever the
     * caller gives and no order between beginTime and endTime is enforced.
     */
    private String beginTime;
    private String endTime;
    private String leaveNote;
    /**
     * isApproval, isReview and isDoctorCheck are int flags, not booleans: they start at 0 and
     * accept any integer, and their meaning is left to the code that reads them.
     */
    private int isApproval;
    private String checkMan;
    private String checkTime;
    private String reviewTime;
    private int isReview;
    /**
     * img, imgPath and imgList are separate fields, and no method derives one from another.
     */
    private String img;
    private int gradeNumber;
    private String classCode;
    private int classNumber;
    private String doctorCheckTime;
    private int isDoctorCheck;
    private String imgPath;
    private List<LeaveImageBean> imgList;
    private String guardianTel;

    public int getSaId() {
        return saId;
    }

    public void setSaId(int saId) {
        this.saId = saId;
    }

    public int getCiId() {
        return ciId;
    }

    public void setCiId(int ciId) {
        this.ciId = ciId;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLeaveNote() {
        return leaveNote;
    }

    public void setLeaveNote(String leaveNote) {
        this.leaveNote = leaveNote;
    }

    public int getIsApproval() {
        return isApproval;
    }

    public void setIsApproval(int isApproval) {
        this.isApproval = isApproval;
    }

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public String getDoctorCheckTime() {
        return doctorCheckTime;
    }

    public void setDoctorCheckTime(String doctorCheckTime) {
        this.doctorCheckTime = doctorCheckTime;
    }

    public int getIsDoctorCheck() {
        return isDoctorCheck;
    }

    public void setIsDoctorCheck(int isDoctorCheck) {
        this.isDoctorCheck = isDoctorCheck;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result affect this
     * bean; it is null until setImgList runs.
     */
    public List<LeaveImageBean> getImgList() {
        return imgList;
    }

    /**
     * Keeps the caller's reference, so the caller's later changes to that list show here too.
     */
    public void setImgList(List<LeaveImageBean> imgList) {
        this.imgList = imgList;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGuardianTel() {
        return guardianTel;
    }

    public void setGuardianTel(String guardianTel) {
        this.guardianTel = guardianTel;
    }

    /**
     * As a non-static inner class, LeaveImageBean can only be built with an enclosing instance,
     * e.g. outer.new LeaveImageBean(); its saId is a separate field from the outer saId and
     * nothing keeps the two equal.
     */
    public class LeaveImageBean {

        private int saiId;
        private int saId;
        private String img;
        private String upTime;

        public int getSaiId() {
            return saiId;
        }

        public void setSaiId(int saiId) {
            this.saiId = saiId;
        }

        public int getSaId() {
            return saId;
        }

        public void setSaId(int saId) {
            this.saId = saId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUpTime() {
            return upTime;
        }

        public void setUpTime(String upTime) {
            this.upTime = upTime;
        }
    }
}
