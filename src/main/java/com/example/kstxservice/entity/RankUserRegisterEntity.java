/*
 * Holds a score and a nickname as strings and moves them through Parcel, writing score first and
 * nickname second and reading them back in that same order. CREATOR uses the Parcel constructor to
 * rebuild an instance on the receiving side.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RankUserRegisterEntity implements Parcelable {
    private String score;
    private String nickname;

    public RankUserRegisterEntity() {
    }

    /**
     * Reads score, then nickname, matching the order in writeToParcel.
     */
    public RankUserRegisterEntity(Parcel in) {
        score = in.readString();
        this.nickname = in.readString();
    }

    /**
     * The first argument, named name, is stored in score, not in any name field.
     */
    public RankUserRegisterEntity(String name, String nickname) {
        this.score = name;
        this.nickname = nickname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.score);
        dest.writeString(this.nickname);
    }

    /**
     * Returns 0 because only two strings are parceled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RankUserRegisterEntity> CREATOR = new Parcelable.Creator<RankUserRegisterEntity>() {
        @Override
        public RankUserRegisterEntity createFromParcel(Parcel source) {
            return new RankUserRegisterEntity(source);
        }

        @Override
        public RankUserRegisterEntity[] newArray(int size) {
            return new RankUserRegisterEntity[size];
        }
    };

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "RankUserRegisterEntity{" +
                "score='" + score + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
