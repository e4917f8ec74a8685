/*
 * Immutable pair of an image type and an image URL with no getters; its values leave the object
 * only through serialization.
 */
package com.dravero.youxiaobang.entity;

/**
 * 身份认证图片，Gson 序列化后作为 idImgList 提交；imgType 0/1/2
 */
public class TeacherIdentityAuthImageBean {
    private int imgType;
    private String imgUrl;

    public TeacherIdentityAuthImageBean(int imgType, String imgUrl) {
        this.imgType = imgType;
        this.imgUrl = imgUrl;
    }
}
