/*
 * Pairs a position name with its wpId and siId and a selection flag, for lists whose items can be
 * checked. Unlike CheckableGradeBean it is not Serializable, and its only constructor takes all
 * four values.
 */
package com.dravero.youxiaobang.entity;

public class CheckableJobListBean
{
  private int wpId;
  private int siId;
  private String positionName;
  private boolean select;

  public CheckableJobListBean(int wpId, int siId, String positionName, boolean isSelect)
  {
    this.wpId = wpId;
    this.siId = siId;
    this.positionName = positionName;
    this.select = isSelect;
  }

  public boolean isSelect() {
    return this.select;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }

  public int getWpId() {
    return this.wpId;
  }

  public void setWpId(int wpId) {
    this.wpId = wpId;
  }

  public int getSiId() {
    return this.siId;
  }

  public void setSiId(int siId) {
    this.siId = siId;
  }

  public String getPositionName() {
    return this.positionName;
  }

  public void setPositionName(String positionName) {
    this.positionName = positionName;
  }
}
