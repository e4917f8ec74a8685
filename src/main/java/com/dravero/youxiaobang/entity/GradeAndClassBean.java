/*
 * Serializable record of one class: grade and class numbers, class code, ciId and a checked flag.
 * The constructor does not take the flag, so every new instance starts unchecked.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;

public class GradeAndClassBean implements Serializable
{
  private int gradeNumber;
  private int classNumber;
  private int ciId;
  private String classCode;
  private boolean checked;

  public GradeAndClassBean(int gradeNumber, int classNumber, String classCode, int ciId)
  {
    this.gradeNumber = gradeNumber;
    this.classNumber = classNumber;
    this.classCode = classCode;
    this.ciId = ciId;
  }

  public boolean isChecked() {
    return this.checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public int getCiId() {
    return this.ciId;
  }

  public void setCiId(int ciId) {
    this.ciId = ciId;
  }

  /**
   * Boxed view of the same field isChecked reads, so both getters always agree.
   */
  public Boolean getChecked() {
    return Boolean.valueOf(this.checked);
  }

  /**
   * Unboxes its argument, so passing null throws NullPointerException; setChecked(boolean) above
   * writes the same field.
   */
  public void setChecked(Boolean checked) {
    this.checked = checked.booleanValue();
  }

  public String getClassCode() {
    return this.classCode;
  }

  public void setClassCode(String classCode) {
    this.classCode = classCode;
  }

  public int getGradeNumber() {
    return this.gradeNumber;
  }

  public void setGradeNumber(int gradeNumber) {
    this.gradeNumber = gradeNumber;
  }

  public int getClassNumber() {
    return this.classNumber;
  }

  public void setClassNumber(int classNumber) {
    this.classNumber = classNumber;
  }
}
