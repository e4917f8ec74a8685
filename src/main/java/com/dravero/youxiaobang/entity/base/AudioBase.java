/*
 * Holds one audio record as serializable string fields; the audio path is stored raw and turned
 * into a full server address only when read.
 */
package com.dravero.youxiaobang.entity.base;

import java.io.Serializable;

public class AudioBase implements Serializable{
	private static final long serialVersionUID = 4448011446687807051L;
	private  String 	audio;
	private  String 	ctrId;
	private  String 	keyword;
	private  String 	page;
	private  String 	recordCount;
	private  String 	rows;
	private  String 	taId;
	private  String 	token;
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * The prefix is added on every read, so a stored path such as a.mp3 comes back as the server
	 * address ending in a.mp3. A null field gives the prefix followed by the text null, and
	 * passing this result back into setAudio would add the prefix twice.
	 */
	public String getAudio() {
		return "http://203.0.113.10:8080/mobileServer/" + audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getCtrId() {
		return ctrId;
	}
	public void setCtrId(String ctrId) {
		this.ctrId = ctrId;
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
	public String getTaId() {
		return taId;
	}
	public void setTaId(String taId) {
		this.taId = taId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
