/*
 * Parcelable wrapper that adds a checked flag to a TeacherStudentListBean. writeToParcel writes
 * the nested bean first and the flag byte second, and the Parcel constructor reads them back in
 * that order, using TeacherStudentListBean's class loader to rebuild the nested object.
 */
package com.dravero.youxiaobang.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckableTeacherStudentListBean
  implements Parcelable
{
  private TeacherStudentListBean bean;
  private boolean checked;

  public CheckableTeacherStudentListBean(TeacherStudentListBean bean, boolean checked)
  {
    this.bean = bean;
    this.checked = checked;
  }

  protected CheckableTeacherStudentListBean(Parcel in) {
    // A null bean written by writeParcelable is read back as null here.
    this.bean = ((TeacherStudentListBean)in.readParcelable(TeacherStudentListBean.class.getClassLoader()));
    this.checked = (in.readByte() != 0);
  }

  public boolean isChecked() {
    return this.checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public TeacherStudentListBean getBean() {
    return this.bean;
  }

  public void setBean(TeacherStudentListBean bean) {
    this.bean = bean;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.bean, flags);
    // Writes 1 for true and 0 for false; the reader treats any nonzero byte as true.
    dest.writeByte((byte)(this.checked ? 1 : 0));
  }

  public static final Parcelable.Creator<CheckableTeacherStudentListBean> CREATOR = new Parcelable.Creator<CheckableTeacherStudentListBean>() {
    public CheckableTeacherStudentListBean createFromParcel(Parcel in) {
      return new CheckableTeacherStudentListBean(in);
    }

    public CheckableTeacherStudentListBean[] newArray(int size) {
      return new CheckableTeacherStudentListBean[size];
    }
  };
}
