/*
 * Holds the full school profile an administrator sees: identity and type code, address and
 * contacts, region, membership and banner windows, image addresses, and legal-person and
 * authorization details. Each field is a plain value with its own getter and setter. No method
 * validates formats, compares dates or links one field to another, so every consistency rule rests
 * with the callers.
 */
package com.dravero.youxiaobang.entity;

/**管理员-学校信息-实体类*/
public class SchoolProfileBean {
    /**
     * siId is a primitive int, so an unset profile reports 0 rather than null.
     */
    private int siId; //学校ID
    private String schoolName; //学校名称
    /**
     * Nothing here checks the int against the listed codes, so an unlisted value such as 8 is
     * stored as given.
     */
    private int schoolType;   //学校类型 1:幼儿园 2:一二年级小学 3:三四五六年级小学 4:初中 5:高中 6:10-12年级 7.1-12年级
    /**
     * address, schoolTel, connMan and connTel are free-form Strings. Phone numbers are not
     * normalized or validated, so their format stays as the setter received it.
     */
    private String address;
    private String schoolTel;
    private String connMan; //联系人
    private String connTel; //联系电话

    private String province; //省
    private String city;    //市
    private String county;  //区
    /**
     * These four time fields are Strings, so a window whose end precedes its begin is stored
     * without complaint and no expiry is computed.
     */
    private String memberBeginTime; //会员开始时间
    private String memberEndTime; //会员结束时间
    private String bannerBeginTime; //banner开始时间
    private String bannerEndTime; //banner结束时间

    private String advertsImg;  //广告图片url
    private String logoImg; //logo图片url
    /**
     * Like the other image fields, banner holds a single String, and this class does no splitting
     * into several carousel entries.
     */
    private String banner;  //轮播图

    /**
     * The legal-person fields, including the identity number, are stored and returned as plain
     * Strings with no masking, so whatever reads the getters sees the full value.
     */
    private String legalPerson; //法人姓名
    private String legalTel;    //法人电话
    private String legalCode;   //法人身份证号
    private String legalImg;  //法人手持身份证url
    private String authorizeImg;  //法人授权委托书url
    /**
     * authorizeTime is a single String end time, and whether the authorization has lapsed is not
     * computed here.
     */
    private String authorizeTime;   //授权委托结束时间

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

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLegalTel() {
        return legalTel;
    }

    public void setLegalTel(String legalTel) {
        this.legalTel = legalTel;
    }

    public String getLegalCode() {
        return legalCode;
    }

    public void setLegalCode(String legalCode) {
        this.legalCode = legalCode;
    }

    public String getLegalImg() {
        return legalImg;
    }

    public void setLegalImg(String legalImg) {
        this.legalImg = legalImg;
    }

    public String getAuthorizeImg() {
        return authorizeImg;
    }

    public void setAuthorizeImg(String authorizeImg) {
        this.authorizeImg = authorizeImg;
    }

    public String getAuthorizeTime() {
        return authorizeTime;
    }

    public void setAuthorizeTime(String authorizeTime) {
        this.authorizeTime = authorizeTime;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSchoolTel() {
        return schoolTel;
    }

    public void setSchoolTel(String schoolTel) {
        this.schoolTel = schoolTel;
    }

    public String getConnMan() {
        return connMan;
    }

    public void setConnMan(String connMan) {
        this.connMan = connMan;
    }

    public String getConnTel() {
        return connTel;
    }

    public void setConnTel(String connTel) {
        this.connTel = connTel;
    }
}
