/*
 * Holds the detail of one leave request: who asked and when, the type, start and end, a note, and
 * the approval, review and doctor-check flags with their times. It also holds the student's grade,
 * class, image and guardian phone. Two nested lists carry uploaded images and a time-stamped state
 * history, each modelled by an inner class at the end of the file. Status values are plain ints
 * matched against the codes in the class comment, and nothing here validates them.
 */
package com.dravero.youxiaobang.entity.student;

import java.util.List;

/**
 * 请假详情data
 * 请假类型：1病假、2事假（供参考）
 * 审批状态：0待审批状态、1待销假状态 2已销假、3已过期、4已取消
 */

public class StudentLeaveDetailBean {

    private int saId;
    private int ciId;
    private int siId;
    private String leaveName;
    private String leaveTime;
    /**
     * Stored as a raw int; an unset value stays 0, which is not among the documented leave types,
     * so a missing field can be told apart from a real one.
     */
    private int leaveType;
    private String beginTime;
    private String endTime;
    private String leaveNote;
    /**
     * Defaults to 0 when absent, which the class comment maps to the pending state, so a response
     * lacking this field reads as awaiting approval.
     */
    private int isApproval;
    private String checkMan;
    private String checkTime;
    private String reviewTime;
    /**
     * isReview and isDoctorCheck are int flags kept alongside their time strings; the class does
     * not tie a flag to whether its time is set.
     */
    private int isReview;
    private String doctorCheckTime;
    private int isDoctorCheck;


    private int gradeNumber;
    private String classCode;
    private int classNumber;
    private String img;
    private String guardianTel;
    /**
     * Both lists stay null until set, and getters hand back the same list reference, so callers
     * should check for null and note that edits change this bean.
     */
    private List<ImgListBean> imgList;
    private List<StateListBean> stateList;

    public List<StateListBean> getStateList() {
        return stateList;
    }

    public void setStateList(List<StateListBean> stateList) {
        this.stateList = stateList;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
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

    /**
     * The parameter name differs from the field, but the value is stored into classNumber
     * directly.
     */
    public void setClassNumber(int classInNumber) {
        this.classNumber = classInNumber;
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

    /**
     * Non-static inner class: creating one in code takes an enclosing instance, as in bean.new
     * ImgListBean(), and each instance keeps a hidden reference to that outer bean.
     */
    public class ImgListBean {

        private int saId;
        private String img;
        private String upTime;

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


    /**
     * Also a non-static inner class with the same enclosing-instance requirement; each entry pairs
     * a time string with a memo.
     */
    public class StateListBean {

        /**
         * The fields start with capitals, so the setters can assign them without this, because the
         * lowercase parameters do not shadow them.
         */
        private String Time;
        private String Memo;

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }
    }
}
