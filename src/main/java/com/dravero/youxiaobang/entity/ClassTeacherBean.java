/*
 * Data holder for one teacher entry linked to a class: ids, identity and contact strings, int
 * codes such as teacherType and isDefault, and a list of position names. Every field starts at 0
 * or null and is filled only through setters.
 */
package com.dravero.youxiaobang.entity;

import java.util.List;

public class ClassTeacherBean
{
  private int ctId;
  private int ciId;
  private int teId;
  private String idNumber;
  private String img;
  private int isDefault;
  private String name;
  private String job;
  /**
   * Kept as text; nothing here parses or checks its format.
   */
  private String checkTime;
  private String mobileTel;
  private int teacherType;
  private String jobNumber;
  private int siId;
  /**
   * Null until setPositionList is called; the getter returns this same list object, so changes a
   * caller makes to it show up in this bean.
   */
  private List<PositionListBean> positionList;

  public int getSiId()
  {
    return this.siId;
  }

  public void setSiId(int siId)
  {
    this.siId = siId;
  }

  public String getJobNumber()
  {
    return this.jobNumber;
  }

  public void setJobNumber(String jobNumber)
  {
    this.jobNumber = jobNumber;
  }

  public int getTeacherType()
  {
    return this.teacherType;
  }

  public void setTeacherType(int teacherType)
  {
    this.teacherType = teacherType;
  }

  public int getCtId()
  {
    return this.ctId;
  }

  public void setCtId(int ctId)
  {
    this.ctId = ctId;
  }

  public int getCiId()
  {
    return this.ciId;
  }

  public void setCiId(int ciId)
  {
    this.ciId = ciId;
  }

  public String getJob()
  {
    return this.job;
  }

  public void setJob(String job)
  {
    this.job = job;
  }

  public String getCheckTime()
  {
    return this.checkTime;
  }

  public void setCheckTime(String checkTime)
  {
    this.checkTime = checkTime;
  }

  public int getIsDefault()
  {
    return this.isDefault;
  }

  public void setIsDefault(int isDefault)
  {
    this.isDefault = isDefault;
  }

  public String getIdNumber()
  {
    return this.idNumber;
  }

  public void setIdNumber(String idNumber)
  {
    this.idNumber = idNumber;
  }

  public int getTeId()
  {
    return this.teId;
  }

  public void setTeId(int teId)
  {
    this.teId = teId;
  }

  public String getImg()
  {
    return this.img;
  }

  public void setImg(String img)
  {
    this.img = img;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getMobileTel()
  {
    return this.mobileTel;
  }

  public void setMobileTel(String mobileTel)
  {
    this.mobileTel = mobileTel;
  }

  public List<PositionListBean> getPositionList()
  {
    return this.positionList;
  }

  public void setPositionList(List<PositionListBean> positionList)
  {
    this.positionList = positionList;
  }

  /**
   * A non-static inner class, so each PositionListBean holds a reference to the ClassTeacherBean
   * that created it and must be built through an instance, as in outer.new PositionListBean(). It
   * carries only a position name.
   */
  public class PositionListBean
  {
    private String positionName;

    public PositionListBean()
    {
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
}
