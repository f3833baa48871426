/*
 * Holds one child account as an id and a name, and flattens both into an Android Parcel so the
 * pair can travel between components; writeToParcel writes the id then the name, and the Parcel
 * constructor reads them back in that same order.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildrenMember implements Parcelable{
    private String childrenid;    //子女帐号id
    private String children_name; //子女姓名

    /**
     * The platform looks up this field to rebuild instances: createFromParcel hands the Parcel to
     * the protected constructor, and newArray returns an array of nulls of the requested size for
     * typed-array reads.
     */
    public static final Parcelable.Creator<ChildrenMember> CREATOR =new Parcelable.Creator<ChildrenMember>(){

        @Override
        public ChildrenMember createFromParcel(Parcel source) {
            return new ChildrenMember(source);
        }

        @Override
        public ChildrenMember[] newArray(int size) {
            return new ChildrenMember[size];
        }
    };

    /**
     * 实现序列化
     * @param dest
     * @param flags
     *
     * 数据序列化反序列话的顺序要保持一致
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childrenid);
        dest.writeString(children_name);
    }
    //反序列化
    protected ChildrenMember(Parcel in) {
        // Must read exactly as many strings, in the same order, as writeToParcel writes, or the
        // name would land in the id field and the id in the name field.
        this.childrenid = in.readString();
        this.children_name = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public ChildrenMember() {
    }

    public ChildrenMember(String childrenid, String children_name) {
        this.childrenid = childrenid;
        this.children_name = children_name;
    }

    public String getChildrenid() {
        return childrenid;
    }

    public String getChildren_name() {
        return children_name;
    }

    public void setChildrenid(String childrenid) {
        this.childrenid = childrenid;
    }

    public void setChildren_name(String children_name) {
        this.children_name = children_name;
    }

    @Override
    public String toString() {
        return "childrenMember{" +
                "childrenid='" + childrenid + '\'' +
                ", children_name='" + children_name + '\'' +
                '}';
    }
}
