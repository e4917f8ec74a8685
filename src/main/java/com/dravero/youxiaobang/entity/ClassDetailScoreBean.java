/*
 * Plain data holder with nine fields and a getter and setter for each. With only the default
 * constructor, the int fields read 0 and the String fields null until a setter runs. addTime is
 * kept as text, so no date parsing happens here, and isSend, showType and scoreType are ints
 * rather than booleans or enums.
 */
package com.dravero.youxiaobang.entity;

public class ClassDetailScoreBean
{
  private int ssId;
  private int ciId;
  private String lesson;
  private String title;
  private int teId;
  private String addTime;
  private int isSend;
  private int showType;
  private int scoreType;

  public int getSsId()
  {
    return this.ssId;
  }

  public void setSsId(int ssId)
  {
    this.ssId = ssId;
  }

  public int getCiId()
  {
    return this.ciId;
  }

  public void setCiId(int ciId)
  {
    this.ciId = ciId;
  }

  public String getLesson()
  {
    return this.lesson;
  }

  public void setLesson(String lesson)
  {
    this.lesson = lesson;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public int getTeId()
  {
    return this.teId;
  }

  public void setTeId(int teId)
  {
    this.teId = teId;
  }

  public String getAddTime()
  {
    return this.addTime;
  }

  public void setAddTime(String addTime)
  {
    this.addTime = addTime;
  }

  public int getIsSend()
  {
    return this.isSend;
  }

  public void setIsSend(int isSend)
  {
    this.isSend = isSend;
  }

  public int getShowType()
  {
    return this.showType;
  }

  public void setShowType(int showType)
  {
    this.showType = showType;
  }

  public int getScoreType()
  {
    return this.scoreType;
  }

  public void setScoreType(int scoreType)
  {
    this.scoreType = scoreType;
  }
}
