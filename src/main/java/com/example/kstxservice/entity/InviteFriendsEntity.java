/*
 * Holds an invitation record made of a time string and a nickname, and implements Parcelable so
 * Android components can pass it along. The Parcel constructor and writeToParcel share one field
 * order: time, then nickname.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteFriendsEntity implements Parcelable {
    private String time;
    private String nickname;


    public InviteFriendsEntity() {
    }

    public InviteFriendsEntity(Parcel in) {
        // CREATOR below calls this constructor. It must read time before nickname to mirror
        // writeToParcel, or the two values swap.
        this.time = in.readString();
        this.nickname = in.readString();
    }

    public InviteFriendsEntity(String time, String nickname) {
        this.time = time;
        this.nickname = nickname;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<InviteFriendsEntity> CREATOR = new Parcelable.Creator<InviteFriendsEntity>() {
        @Override
        public InviteFriendsEntity createFromParcel(Parcel source) {
            return new InviteFriendsEntity(source);
        }

        @Override
        public InviteFriendsEntity[] newArray(int size) {
            return new InviteFriendsEntity[size];
        }
    };


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "InviteFriendsEntity{" +
                "time='" + time + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }

}
