/*
 * Carries a default image int and a message string, and can be passed between Android components
 * as a Parcelable. The parcel constructor, reached through CREATOR, reads the int and then the
 * string, in the same order that writeToParcel writes them.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverEntity implements Parcelable {
    public static Creator<DiscoverEntity> CREATOR = new Creator<DiscoverEntity>() {
        @Override
        public DiscoverEntity createFromParcel(Parcel in) {
            return new DiscoverEntity(in);
        }

        @Override
        public DiscoverEntity[] newArray(int size) {
            return new DiscoverEntity[size];
        }
    };
    private int defaultImg;
    private String msg;

    /**
     * These reads must mirror writeToParcel field for field. Swapping the two reads would misread
     * the parcel.
     */
    public DiscoverEntity(Parcel in) {
        defaultImg = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defaultImg);
        dest.writeString(msg);
    }

    public DiscoverEntity() {
    }

    public DiscoverEntity(int defaultImg, String msg) {
        this.defaultImg = defaultImg;
        this.msg = msg;
    }

    /**
     * Returning 0 declares that the written contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DiscoverEntity{" +
                "defaultImg=" + defaultImg +
                ", msg='" + msg + '\'' +
                '}';
    }

}
