/*
 * Holds an image entry with tiId, ctrId and a stored image path.
 */
package com.dravero.youxiaobang.entity;

public class HomeworkImageBean
{
  private int tiId;
  private int ctrId;
  private String img;

  public int getTiId()
  {
    return this.tiId;
  }

  public void setTiId(int tiId)
  {
    this.tiId = tiId;
  }

  public int getCtrId()
  {
    return this.ctrId;
  }

  public void setCtrId(int ctrId)
  {
    this.ctrId = ctrId;
  }

  /**
   * Prepends a fixed server base URL to the stored path so callers get a full address; a null path
   * gives the base followed by the text "null".
   */
  public String getImg()
  {
    return "http://203.0.113.10:8080/mobileServer/" + this.img;
  }

  public void setImg(String img)
  {
    this.img = img;
  }
}
