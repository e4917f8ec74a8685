/*
 * Serializable holder for one class choice: grade and class numbers, its ciId, and whether it is
 * selected. There is no no-arg constructor, so each instance starts with all four values given by
 * the caller.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;

public class CheckableGradeBean implements Serializable
{
  private int gradeNumber;
  private int ciId;
  private int classNumber;
  /**
   * Selection flag; the accessors are isSelect() and setSelect, not setIsSelect.
   */
  private boolean isSelect;

  public CheckableGradeBean(int gradeNumber, int ciId, int classNumber, boolean isSelect)
  {
    this.gradeNumber = gradeNumber;
    this.ciId = ciId;
    this.classNumber = classNumber;
    this.isSelect = isSelect;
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

  public int getCiId() {
    return this.ciId;
  }

  public void setCiId(int ciId) {
    this.ciId = ciId;
  }

  public boolean isSelect() {
    return this.isSelect;
  }

  public void setSelect(boolean select) {
    this.isSelect = select;
  }
}
