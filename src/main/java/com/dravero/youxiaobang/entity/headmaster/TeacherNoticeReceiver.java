/*
 * Serializable holder for one student receiver row of a notice. It holds the notice and receiver
 * ids and the read time, the student's number, name, phone, and grade and class codes, the
 * guardian phone and a teacher id. Every getter returns its field exactly as set, including img,
 * which gets no server prefix here.
 */
package com.dravero.youxiaobang.entity.headmaster;

import java.io.Serializable;

public class TeacherNoticeReceiver implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -5500670931186093902L;
	private String snmrId;
	private String snmId;
	private String siId;
	private String readTime;
	private String img;
	private String studentNo;
	private String studentTel;
	private String studentName;
	private String gradeCode;
	private String classCode;
	private String guardianTel;
	private String teId;
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getSnmrId() {
		return snmrId;
	}
	public void setSnmrId(String snmrId) {
		this.snmrId = snmrId;
	}
	public String getSnmId() {
		return snmId;
	}
	public void setSnmId(String snmId) {
		this.snmId = snmId;
	}
	public String getSiId() {
		return siId;
	}
	public void setSiId(String siId) {
		this.siId = siId;
	}
	public String getReadTime() {
		return readTime;
	}
	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}
	/**
	 * Returns the stored path unchanged, unlike HeadmasterNoticeReceiver.getImg, so any full
	 * address has to be built by the caller from this value.
	 */
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getStudentNo() {
		return studentNo;
	}
	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}
	public String getStudentTel() {
		return studentTel;
	}
	public void setStudentTel(String studentTel) {
		this.studentTel = studentTel;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getGradeCode() {
		return gradeCode;
	}
	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}
	public String getClassCode() {
		return classCode;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public String getGuardianTel() {
		return guardianTel;
	}
	public void setGuardianTel(String guardianTel) {
		this.guardianTel = guardianTel;
	}
	public String getTeId() {
		return teId;
	}
	public void setTeId(String teId) {
		this.teId = teId;
	}
	/**
	 * Lists all twelve fields in declaration order with values wrapped in quotes; a null field
	 * prints as null inside the quotes.
	 */
	@Override
	public String toString() {
		return "TeacherNoticeReceiver{snmrId='" + snmrId + "', snmId='" + snmId
				+ "', siId='" + siId + "', readTime='" + readTime + "', img='" + img
				+ "', studentNo='" + studentNo + "', studentTel='" + studentTel
				+ "', studentName='" + studentName + "', gradeCode='" + gradeCode
				+ "', classCode='" + classCode + "', guardianTel='" + guardianTel
				+ "', teId='" + teId + "'}";
	}
}
