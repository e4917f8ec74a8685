/*
 * Holds a teacher's verification record: school and class ids, photo, job codes, work number,
 * contact and identity details, review time, a list of positions and a list of identity images.
 * Jobs appear twice, once as a comma-separated code String and once as a list of position objects,
 * and nothing here keeps the two consistent. The identity images use a non-static nested class, so
 * each one is bound to an enclosing TeacherCheckBean. Fields are read and written through getters
 * and setters without validation.
 */
package com.dravero.youxiaobang.entity;

import java.util.List;

/**老师认证*/
public class TeacherCheckBean {
    private int ctId;   //老师认证ID
    private int ciId;   //班级ID
    private int siId;   //学校ID
    private int teId;    //教师ID
    private String img; //教师照片
    /**
     * job keeps the codes as one String, such as "1,2"; nothing here splits or checks it.
     */
    private String job; //1:教师 2:校长 3:安管员 4:食品安全 5:宿舍管理 6:招聘HR 7:签约会计 8:资产管理 9:主任 10:保洁员 以逗号隔开
    private String jobNumber; //教师工号
    private String name;   //姓名
    private String mobileTel;   //手机号
    /**
     * idNumber and mobileTel are returned unmasked, exactly as stored.
     */
    private String idNumber;    //身份证

    private int ssId;

    /**
     * isDefault is an int flag, and values other than 0 and 1 are stored without a check.
     */
    private int isDefault; //教育局默认(0:否 1:是)
    private String checkTime;   //审核时间

    /**
     * positionList starts null, and the setter stores the caller's list itself rather than a copy.
     */
    private List<LoginResultBean.PositionLisBean> positionList;//职业列表
    private int teacherType; //老师类型 班主任
    private List<IDImageBean> idImgList;



    public int getSsId() {
        return ssId;
    }

    public void setSsId(int ssId) {
        this.ssId = ssId;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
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

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public List<LoginResultBean.PositionLisBean> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<LoginResultBean.PositionLisBean> positionList) {
        this.positionList = positionList;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(int teacherType) {
        this.teacherType = teacherType;
    }

    public int getCtId() {
        return ctId;
    }

    public void setCtId(int ctId) {
        this.ctId = ctId;
    }

    public int getCiId() {
        return ciId;
    }

    public void setCiId(int ciId) {
        this.ciId = ciId;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public List<IDImageBean> getIdImgList() {
        return idImgList;
    }

    public void setIdImgList(List<IDImageBean> idImgList) {
        this.idImgList = idImgList;
    }

    /**
     * Being non-static, each IDImageBean is created through an enclosing instance, as in check.new
     * IDImageBean(), and keeps a hidden reference to it.
     */
    public class IDImageBean{

        private int teId ;  //老师ID
        private int tiId ;  //身份照片ID

        private int imgType ;   //证书类型

        private String imgUrl ;  //图片

        /**
         * Here tcId refers to the verification record, while the award image class uses a field of
         * the same name for the award id. Going by their comments, values from the two classes do
         * not refer to the same records.
         */
        private int tcId;   //老师认证ID

        public int getTiId() {
            return tiId;
        }

        public void setTiId(int tiId) {
            this.tiId = tiId;
        }

        public int getTeId() {
            return teId;
        }

        public void setTeId(int teId) {
            this.teId = teId;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getTcId() {
            return tcId;
        }

        public void setTcId(int tcId) {
            this.tcId = tcId;
        }

    }

}
