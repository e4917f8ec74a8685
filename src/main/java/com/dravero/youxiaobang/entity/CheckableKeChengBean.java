/*
 * Parcelable item with tpId, siId, a position name and type, and a checked flag, so it can travel
 * between Android components in a Bundle or Intent. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, and the platform uses CREATOR to rebuild instances.
 */
package com.dravero.youxiaobang.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckableKeChengBean
  implements Parcelable
{
  private int tpId;
  private int siId;
  private String positionName;
  private int positionType;
  private boolean checked;

  /**
   * siId and positionType are not set here and stay 0; the two-argument constructor below also
   * leaves tpId at 0.
   */
  public CheckableKeChengBean(int tpId, String positionName, boolean checked)
  {
    this.tpId = tpId;
    this.positionName = positionName;
    this.checked = checked;
  }

  public CheckableKeChengBean(String positionName, boolean checked) {
    this.positionName = positionName;
    this.checked = checked;
  }

  protected CheckableKeChengBean(Parcel in) {
    this.tpId = in.readInt();
    this.siId = in.readInt();
    this.positionName = in.readString();
    this.positionType = in.readInt();
    // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
    this.checked = (in.readByte() != 0);
  }

  public int getTpId() {
    return this.tpId;
  }

  public void setTpId(int tpId) {
    this.tpId = tpId;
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

  public int getPositionType() {
    return this.positionType;
  }

  public void setPositionType(int positionType) {
    this.positionType = positionType;
  }

  public boolean isChecked() {
    return this.checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  /**
   * 0 means the parcel holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.tpId);
    dest.writeInt(this.siId);
    dest.writeString(this.positionName);
    dest.writeInt(this.positionType);
    dest.writeByte((byte)(this.checked ? 1 : 0));
  }

  public static final Parcelable.Creator<CheckableKeChengBean> CREATOR = new Parcelable.Creator<CheckableKeChengBean>() {
    public CheckableKeChengBean createFromParcel(Parcel in) {
      return new CheckableKeChengBean(in);
    }

    public CheckableKeChengBean[] newArray(int size) {
      return new CheckableKeChengBean[size];
    }
  };
}
