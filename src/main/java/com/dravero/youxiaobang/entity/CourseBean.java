/*
 * Data holder for ciId, teId, teacherType and positionName. The no-arg constructor leaves the ints
 * at 0 and the name null; the four-argument one sets every field at once.
 */
package com.dravero.youxiaobang.entity;

public class CourseBean
{
  private int ciId;
  private int teId;
  private int teacherType;
  private String positionName;

  public CourseBean()
  {
  }

  public CourseBean(int ciId, int teId, int teacherType, String positionName)
  {
    this.ciId = ciId;
    this.teId = teId;
    this.teacherType = teacherType;
    this.positionName = positionName;
  }

  public int getCiId()
  {
    return this.ciId;
  }

  public void setCiId(int ciId)
  {
    this.ciId = ciId;
  }

  public int getTeId()
  {
    return this.teId;
  }

  public void setTeId(int teId)
  {
    this.teId = teId;
  }

  public int getTeacherType()
  {
    return this.teacherType;
  }

  public void setTeacherType(int teacherType)
  {
    this.teacherType = teacherType;
  }

  public String getPositionName()
  {
    return this.positionName;
  }

  public void setPositionName(String positionName)
  {
    this.positionName = positionName;
  }
}
