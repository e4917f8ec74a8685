/*
 * Carries a school's id, name, type code and region, plus the time windows and image addresses for
 * its membership and banner. Every field has its own getter and setter and no logic. All date-like
 * values are Strings, so no parsing, ordering or expiry check happens here. Comparing a begin time
 * with its end time is left to callers.
 */
package com.dravero.youxiaobang.entity;

/***
 * 学校信息 包括管理(超级管理员)和老师端(普通管理员)返回共用
 */
public class SchoolInfoBean {
    private int siId;   //学校ID
    private String schoolName;   //学校名称
    /**
     * The type is a bare int code, and nothing here rejects values outside the listed ones, so an
     * unlisted value such as 9 is stored as given.
     */
    private int schoolType;    //学校类型 '1:幼儿园 2:小学 3:初中 4:高中'

    private String province;  //省
    private String city;    //市
    private String county;  //县市

    /**
     * Each begin and end time is an independent String, so an end set earlier than its begin is
     * stored without complaint.
     */
    private String memberBeginTime; //会员开通时间
    private String memberEndTime; //会员开通结束时间


    private String bannerBeginTime; //banner开通时间
    private String bannerEndTime; //banner开通结束时间

    /**
     * The image fields hold address strings only; this class does no loading or URL checking.
     */
    private String advertsImg;  //广告图片
    private String logoImg; //校园logo图标

    private String banner;  //banner图地址


    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getMemberBeginTime() {
        return memberBeginTime;
    }

    public void setMemberBeginTime(String memberBeginTime) {
        this.memberBeginTime = memberBeginTime;
    }

    public String getMemberEndTime() {
        return memberEndTime;
    }

    public void setMemberEndTime(String memberEndTime) {
        this.memberEndTime = memberEndTime;
    }

    public String getBannerBeginTime() {
        return bannerBeginTime;
    }

    public void setBannerBeginTime(String bannerBeginTime) {
        this.bannerBeginTime = bannerBeginTime;
    }

    public String getBannerEndTime() {
        return bannerEndTime;
    }

    public void setBannerEndTime(String bannerEndTime) {
        this.bannerEndTime = bannerEndTime;
    }

    public String getAdvertsImg() {
        return advertsImg;
    }

    public void setAdvertsImg(String advertsImg) {
        this.advertsImg = advertsImg;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

}
