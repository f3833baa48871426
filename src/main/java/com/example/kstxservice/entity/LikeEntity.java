/*
 * Holds one like record (the account id, nickname, creation time and user_img, all as strings) and
 * implements Parcelable so likes can be passed between Android components.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeEntity implements Parcelable{
    private String sys_account_id;
    private String nickname;
    private String created_at;
    private String user_img;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format; the Parcel constructor reads sys_account_id, nickname,
        // created_at and user_img in exactly this sequence.
        dest.writeString(this.sys_account_id);
        dest.writeString(this.nickname);
        dest.writeString(this.created_at);
        dest.writeString(this.user_img);
    }

    public LikeEntity() {
    }

    protected LikeEntity(Parcel in) {
        // The constructor is protected, so code outside the package that is not a subclass gets
        // instances from a Parcel only through CREATOR.
        this.sys_account_id = in.readString();
        this.nickname = in.readString();
        this.created_at = in.readString();
        this.user_img = in.readString();
    }

    public static final Parcelable.Creator<LikeEntity> CREATOR = new Parcelable.Creator<LikeEntity>() {
        @Override
        public LikeEntity createFromParcel(Parcel source) {
            return new LikeEntity(source);
        }

        @Override
        public LikeEntity[] newArray(int size) {
            // Allocates an empty array of the requested size with every slot null.
            return new LikeEntity[size];
        }
    };

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    @Override
    public String toString() {
        // String concatenation renders unset fields as the text null.
        return "LikeEntity{" +
                "sys_account_id='" + sys_account_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", created_at='" + created_at + '\'' +
                ", user_img='" + user_img + '\'' +
                '}';
    }
}
