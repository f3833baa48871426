/*
 * Extends LikesDetailEntity with two more strings, a thank content and an action type, and carries
 * them through a Parcel after the superclass fields.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 感谢信息
 */
public class ThankEntity extends LikesDetailEntity  {

    /**
     * super(in) must run first: it consumes the parent's part of the parcel, and only then are the
     * two own strings read, matching writeToParcel.
     */
    public ThankEntity(Parcel in) {
        super(in);
        this.thank_content = in.readString();
        this.action_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written before the two own strings, the same order in which the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.thank_content);
        dest.writeString(this.action_type);
    }
    /**
     * 感谢内容
     */
    private String thank_content;

    private String action_type;

    public static final Parcelable.Creator<ThankEntity> CREATOR = new Parcelable.Creator<ThankEntity>() {
        @Override
        public ThankEntity createFromParcel(Parcel source) {
            return new ThankEntity(source);
        }

        @Override
        public ThankEntity[] newArray(int size) {
            return new ThankEntity[size];
        }
    };

    /**
     * Sets only the two own fields; inherited fields are left as the superclass no-arg constructor
     * sets them.
     */
    public ThankEntity(String thank_content, String action_type) {
        this.thank_content = thank_content;
        this.action_type = action_type;
    }


    public ThankEntity() {
    }

    public String getThank_content() {
        return thank_content;
    }

    public void setThank_content(String thank_content) {
        this.thank_content = thank_content;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the two own fields, not the inherited ones.
        return "ThankEntity{" +
                "thank_content='" + thank_content + '\'' +
                ", action_type='" + action_type + '\'' +
                '}';
    }
}
