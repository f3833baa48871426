/*
 * Carries the result of opening a raffle box: the boxes left, a result type code and, per its
 * comment, the VIP days granted when the prize is VIP time. All three values are strings. They are
 * parceled in the order box count, type, VIP days, and read back in that same order through
 * CREATOR.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInRaffleResultEntity implements Parcelable {

    private String box_have_num;
    /**
     * The type is kept as raw text. No constants or parsing for it exist in this class.
     */
    private String type;//抽奖结果类型
    /**
     * Per the field comment, this is set only when the prize is VIP time, so it may be null for
     * other result types.
     */
    private String vipDay;//获得VIP时返回天数


    public SignInRaffleResultEntity() {

    }

    /**
     * Reads in the same order as writeToParcel: box count, then type, then VIP days.
     */
    protected SignInRaffleResultEntity(Parcel in) {
        this.box_have_num = in.readString();
        this.type = in.readString();
        this.vipDay = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.box_have_num);
        dest.writeString(this.type);
        dest.writeString(this.vipDay);
    }

    public static final Parcelable.Creator<SignInRaffleResultEntity> CREATOR = new Parcelable.Creator<SignInRaffleResultEntity>() {
        @Override
        public SignInRaffleResultEntity createFromParcel(Parcel source) {
            return new SignInRaffleResultEntity(source);
        }

        @Override
        public SignInRaffleResultEntity[] newArray(int size) {
            return new SignInRaffleResultEntity[size];
        }
    };

    public String getBox_have_num() {
        return box_have_num;
    }

    public void setBox_have_num(String box_have_num) {
        this.box_have_num = box_have_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    @Override
    public String toString() {
        return "SignInRaffleResultEntity{" +
                "box_have_num='" + box_have_num + '\'' +
                ", type='" + type + '\'' +
                ", vipDay='" + vipDay + '\'' +
                '}';
    }
}
