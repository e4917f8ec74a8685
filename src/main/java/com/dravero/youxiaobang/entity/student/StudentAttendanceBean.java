/*
 * Holds one class's attendance figures, with grade and class numbers, totals and a contact phone,
 * and orders instances by grade number from highest to lowest.
 */
package com.dravero.youxiaobang.entity.student;

import android.support.annotation.NonNull;

public class StudentAttendanceBean implements Comparable<StudentAttendanceBean>{
	private int ciId;
	private int giId;
	private int gradeNumber;
	private String classCode;
	private int classNumber;
	private int sumAccount;
	private int sjNum;
	private int bjNum;
	private String mobileTel;


	public String getMobileTel() {
		return mobileTel;
	}

	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}

	public int getCiId() {
		return ciId;
	}

	public void setCiId(int ciId) {
		this.ciId = ciId;
	}

	public int getGiId() {
		return giId;
	}

	public void setGiId(int giId) {
		this.giId = giId;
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

	public void setClassNumber(int classNumber) {
		this.classNumber = classNumber;
	}

	public int getSumAccount() {
		return sumAccount;
	}

	public void setSumAccount(int sumAccount) {
		this.sumAccount = sumAccount;
	}

	public int getSjNum() {
		return sjNum;
	}

	public void setSjNum(int sjNum) {
		this.sjNum = sjNum;
	}

	public int getBjNum() {
		return bjNum;
	}

	public void setBjNum(int bjNum) {
		this.bjNum = bjNum;
	}

	/**
	 * Returns 1 when this grade is lower and -1 when higher, which gives descending order: sorting
	 * grades 3, 5, 4 yields 5, 4, 3. Equal grades compare as 0 whatever the class, so within one
	 * grade the order is left to the sort, and Collections.sort keeps it stable.
	 */
	@Override
	public int compareTo(@NonNull StudentAttendanceBean o) {
		if (gradeNumber<o.getGradeNumber()){
			return 1;
		}else if (gradeNumber>o.getGradeNumber()){
			return -1;
		}else {
			return 0;
		}
	}
}
