/*
 * Data holder with slId, siId and teId, an int leaderType, text fields leaderRange and sysCheck,
 * school and teacher names, and a logo image string. Only the default constructor exists, so ints
 * start at 0 and strings at null until set.
 */
package com.dravero.youxiaobang.entity;

public class HeadmasterCampusBean
{
  private int slId;
  private int siId;
  private int teId;
  /**
   * leaderType is an int while leaderRange is stored as text; no parsing of the range happens
   * here.
   */
  private int leaderType;
  private String leaderRange;
  private String sysCheck;
  private String schoolName;
  private String teacherName;
  private String logoImg;

  /**
   * Returns the stored value as is, with no server address added, unlike HomeworkImageBean.getImg.
   */
  public String getLogoImg()
  {
    return this.logoImg;
  }

  public void setLogoImg(String logoImg)
  {
    this.logoImg = logoImg;
  }

  public int getSlId()
  {
    return this.slId;
  }

  public void setSlId(int slId)
  {
    this.slId = slId;
  }

  public int getSiId()
  {
    return this.siId;
  }

  public void setSiId(int siId)
  {
    this.siId = siId;
  }

  public int getTeId()
  {
    return this.teId;
  }

  public void setTeId(int teId)
  {
    this.teId = teId;
  }

  public int getLeaderType()
  {
    return this.leaderType;
  }

  public void setLeaderType(int leaderType)
  {
    this.leaderType = leaderType;
  }

  public String getLeaderRange()
  {
    return this.leaderRange;
  }

  public void setLeaderRange(String leaderRange)
  {
    this.leaderRange = leaderRange;
  }

  public String getSysCheck()
  {
    return this.sysCheck;
  }

  public void setSysCheck(String sysCheck)
  {
    this.sysCheck = sysCheck;
  }

  public String getSchoolName()
  {
    return this.schoolName;
  }

  public void setSchoolName(String schoolName)
  {
    this.schoolName = schoolName;
  }

  public String getTeacherName()
  {
    return this.teacherName;
  }

  public void setTeacherName(String teacherName)
  {
    this.teacherName = teacherName;
  }
}
