/*
 * Serializable holder for an image record's ids, two image paths, paging fields and token, all as
 * strings. Only ImgPath and img become full addresses, each by prepending the same fixed server
 * prefix when read; every other field comes back exactly as set.
 */
package com.dravero.youxiaobang.entity.base;

import java.io.Serializable;

public class ImageBase implements Serializable {
	private static final long serialVersionUID = -3545305879274954680L;
	private String ImgPath;
	private String TaIId;
	private String CtId;
	private String ctrId;
	private String img;
	private String keyword;
	private String page;
	private String recordCount;
	private String rows;
	private String tiId;
	private String token;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * The address is built on every call, so a stored path like x.png returns the prefix plus
	 * x.png, and a null field returns the prefix plus the text null. The setter strips no prefix,
	 * so storing a getter result doubles it.
	 */
	public String getImgPath() {
		return "http://203.0.113.10:8080/mobileServer/" + ImgPath;
	}

	public void setImgPath(String imgPath) {
		this.ImgPath = imgPath;
	}

	public String getTaIId() {
		return TaIId;
	}

	public void setTaIId(String taIId) {
		this.TaIId = taIId;
	}

	public String getCtId() {
		return CtId;
	}

	public void setCtId(String ctId) {
		this.CtId = ctId;
	}

	public String getCtrId() {
		return ctrId;
	}

	public void setCtrId(String ctrId) {
		this.ctrId = ctrId;
	}

	public String getImg() {
		return "http://203.0.113.10:8080/mobileServer/" + img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getTiId() {
		return tiId;
	}

	public void setTiId(String tiId) {
		this.tiId = tiId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
