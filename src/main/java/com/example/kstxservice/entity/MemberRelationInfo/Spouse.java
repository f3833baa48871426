package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pair of a spouse account id and a name, with the same shape as ChildrenMember.
 * spouse_id must stay before spousename in both writeToParcel and Spouse(Parcel).
 */
public class Spouse implements Parcelable{
    private String spouse_id; //配偶账户id
    private String spousename;   //配偶姓名

    public static final Parcelable.Creator<Spouse> CREATOR =new Parcelable.Creator<Spouse>(){

        @Override
        public Spouse createFromParcel(Parcel source) {
            return new Spouse(source);
        }

        @Override
        public Spouse[] newArray(int size) {
            return new Spouse[size];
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
        dest.writeString(spouse_id);
        dest.writeString(spousename);
    }
    //反序列化
    public Spouse(Parcel in) {
        this.spouse_id = in.readString();
        this.spousename = in.readString();
    }

    public Spouse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Either argument may be null. Each is written as a null string and read back as null.
     */
    public Spouse(String spouse_id, String spousename) {
        this.spouse_id = spouse_id;
        this.spousename = spousename;
    }

    public String getSpouse_id() {
        return spouse_id;
    }

    public String getSpousename() {
        return spousename;
    }

    public void setSpouse_id(String spouse_id) {
        this.spouse_id = spouse_id;
    }

    public void setSpousename(String spousename) {
        this.spousename = spousename;
    }

    @Override
    public String toString() {
        return "spouse{" +
                "spouse_id='" + spouse_id + '\'' +
                ", spousename='" + spousename + '\'' +
                '}';
    }
}
