/*
 * Serializable holder for one receiver row of a notice: the notice and receiver ids, the staff
 * member's name, job number, position, phone and read time, plus paging fields and a token. All
 * values are strings returned as set, except the image path, which gains a fixed server prefix on
 * read.
 */
package com.dravero.youxiaobang.entity.headmaster;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding or
 * removing a member changes it and makes earlier serialized instances unreadable.
 */
public class HeadmasterNoticeReceiver implements Serializable{
	private String img;
	private String jobNumber;
	private String keyword;
	private String leaderName;
	private String mobileTel;
	private String name;
	private String page;
	private String positionName;
	private String readTime;
	private String recordCount;
	private String rows;
	private String snmId;
	private String snmrId;
	private String teId;
	private String token;
	/**
	 * Unlike TeacherNoticeReceiver.getImg, this getter prepends the server prefix, so a null img
	 * yields the prefix followed by the text null rather than null.
	 */
	public String getImg() {
		return "http://203.0.113.10:8080/mobileServer/" + img;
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
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getLeaderName() {
		return leaderName;
	}
	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}
	public String getMobileTel() {
		return mobileTel;
	}
	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public String getReadTime() {
		return readTime;
	}
	public void setReadTime(String readTime) {
		this.readTime = readTime;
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
	public String getSnmId() {
		return snmId;
	}
	public void setSnmId(String snmId) {
		this.snmId = snmId;
	}
	public String getSnmrId() {
		return snmrId;
	}
	public void setSnmrId(String snmrId) {
		this.snmrId = snmrId;
	}
	public String getTeId() {
		return teId;
	}
	public void setTeId(String teId) {
		this.teId = teId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * Prints every field, with img in its raw stored form rather than the prefixed value from
	 * getImg, so for that field logged output and getter output differ.
	 */
	@Override
	public String toString() {
		return "HeadmasterNoticeReceiver{img='" + img + "', jobNumber='"
				+ jobNumber + "', keyword='" + keyword + "', leaderName='"
				+ leaderName + "', mobileTel='" + mobileTel + "', name='" + name
				+ "', page='" + page + "', positionName='" + positionName
				+ "', readTime='" + readTime + "', recordCount='" + recordCount
				+ "', rows='" + rows + "', snmId='" + snmId + "', snmrId='" + snmrId
				+ "', teId='" + teId + "', token='" + token + "'}";
	}

}
