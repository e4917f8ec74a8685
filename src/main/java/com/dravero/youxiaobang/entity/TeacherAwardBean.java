/*
 * Describes one certificate held by a teacher: its type code, name and level, plus a list of
 * attached images modeled by a nested class. Each image repeats the tcId and teId ids, and nothing
 * here checks that they match the outer bean's values. The outer bean holds the image list only by
 * reference.
 */
package com.dravero.youxiaobang.entity;

import java.util.List;

/**老师奖状-实体类*/
public class TeacherAwardBean {

    private int tcId ;  //奖状ID

    private int teId ;  //老师ID

    /**
     * certificateType is an int code, and values outside those listed are stored without a check.
     */
    private int certificateType ;    //奖状类型 1.荣誉证书 2.其他证书

    private String certificateName ;   //证书名称

    private String certificateLevel;    //证书别/等级

    /**
     * Starts null. The setter keeps the caller's list itself, so later edits to that list show
     * through getTeacherImgList.
     */
    private List<TeacherAwardImageBean> teacherImgList;

    public int getTcId() {
        return tcId;
    }

    public void setTcId(int tcId) {
        this.tcId = tcId;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getCertificateLevel() {
        return certificateLevel;
    }

    public void setCertificateLevel(String certificateLevel) {
        this.certificateLevel = certificateLevel;
    }

    public List<TeacherAwardImageBean> getTeacherImgList() {
        return teacherImgList;
    }

    public void setTeacherImgList(List<TeacherAwardImageBean> teacherImgList) {
        this.teacherImgList = teacherImgList;
    }

    /**
     * As a non-static inner class, each image instance keeps a hidden reference to a
     * TeacherAwardBean and is built through one, as in award.new TeacherAwardImageBean().
     */
    public class TeacherAwardImageBean{

        private int tiId; //奖状图片ID
        private int teId; //老师ID
        /**
         * imgType spans identity, work-number and certificate images, so under the listed codes a
         * certificate image carries 3.
         */
        private int imgType; //证书类型 1:身份证 2:工号 3：奖状
        private String imgUrl; //奖状图片url
        private int tcId; //奖状ID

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
