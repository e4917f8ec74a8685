/*
 * Recipient tree node that can pass between screens as a Parcelable; children nests the same type
 * to any depth. The protected constructor reads the fields in the order writeToParcel writes them
 * (id, text, children, isOpen, isSelect). The two methods must stay in step, or every field after
 * a mismatch is read wrongly. Only isOpen and isSelect have setters, so screens can change the
 * expand and selection marks while id, text and children stay as received.
 */
package com.dravero.youxiaobang.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发布公告的对象（年级/班级、老师分组）及其下级；isOpen、isSelect 只在本地使用，默认 0
 * 经 Intent 以 Parcelable 列表传递
 */
public class SchoolAllPeopleBean implements Parcelable {
    private int id;
    private String text;
    private List<SchoolAllPeopleBean> children;
    private int isOpen;
    private int isSelect;

    protected SchoolAllPeopleBean(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
        // createTypedArrayList with CREATOR rebuilds each child, and through it each grandchild,
        // recursively; a null list written by writeTypedList comes back as null.
        this.children = in.createTypedArrayList(CREATOR);
        this.isOpen = in.readInt();
        this.isSelect = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<SchoolAllPeopleBean> getChildren() {
        return children;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeTypedList(this.children);
        dest.writeInt(this.isOpen);
        dest.writeInt(this.isSelect);
    }

    public static final Parcelable.Creator<SchoolAllPeopleBean> CREATOR = new Parcelable.Creator<SchoolAllPeopleBean>() {
        @Override
        public SchoolAllPeopleBean createFromParcel(Parcel in) {
            return new SchoolAllPeopleBean(in);
        }

        @Override
        public SchoolAllPeopleBean[] newArray(int size) {
            return new SchoolAllPeopleBean[size];
        }
    };
}
