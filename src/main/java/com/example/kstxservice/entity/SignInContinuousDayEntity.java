/*
 * Describes one day in a run of consecutive sign-ins: an id, the day counter text, a raffle flag,
 * two type codes, a score and a date, all kept as strings. The raffle flag also has boolean
 * accessors that map to and from text codes. Parceling writes the seven strings in declaration
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInContinuousDayEntity implements Parcelable {

    private String sign_standard_id;
    /**
     * Per its comment, this holds which day of the run it is, or the total number of days, as
     * text.
     */
    private String continuous_sign_date_num;// 第几天?一共几天
    private String is_raffle;//今天是否领取抽奖盒子
    private String sign_standard_type;
    private String sign_standard_child_type;
    private String sign_score;
    private String new_sign_date;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly, because Parcel strings have no
     * field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign_standard_id);
        dest.writeString(this.continuous_sign_date_num);
        dest.writeString(this.is_raffle);
        dest.writeString(this.sign_standard_type);
        dest.writeString(this.sign_standard_child_type);
        dest.writeString(this.sign_score);
        dest.writeString(this.new_sign_date);
    }

    public SignInContinuousDayEntity() {
    }

    /**
     * Reads the seven strings in the same order writeToParcel used, one per field.
     */
    protected SignInContinuousDayEntity(Parcel in) {
        this.sign_standard_id = in.readString();
        this.continuous_sign_date_num = in.readString();
        this.is_raffle = in.readString();
        this.sign_standard_type = in.readString();
        this.sign_standard_child_type = in.readString();
        this.sign_score = in.readString();
        this.new_sign_date = in.readString();
    }

    public static final Parcelable.Creator<SignInContinuousDayEntity> CREATOR = new Parcelable.Creator<SignInContinuousDayEntity>() {
        @Override
        public SignInContinuousDayEntity createFromParcel(Parcel source) {
            return new SignInContinuousDayEntity(source);
        }

        @Override
        public SignInContinuousDayEntity[] newArray(int size) {
            return new SignInContinuousDayEntity[size];
        }
    };

    public String getSign_standard_id() {
        return sign_standard_id;
    }

    public void setSign_standard_id(String sign_standard_id) {
        this.sign_standard_id = sign_standard_id;
    }

    public String getContinuous_sign_date_num() {
        return continuous_sign_date_num;
    }

    public void setContinuous_sign_date_num(String continuous_sign_date_num) {
        this.continuous_sign_date_num = continuous_sign_date_num;
    }

    public String getIs_raffle() {
        return is_raffle;
    }

    /**
     * Only the exact text "2" means the raffle box has been claimed. "0", any other value and null
     * all return false.
     */
    public boolean isRaffle() {
        return "2".equals(this.getIs_raffle());
    }

    public void setIs_raffle(String is_raffle) {
        this.is_raffle = is_raffle;
    }

    /**
     * Writes "2" for true and "0" for false. The shipping address default flag uses "1" for false
     * instead, so the two flags are not coded alike.
     */
    public void setIsRaffle(boolean is_raffle) {
        this.setIs_raffle(is_raffle?"2":"0");
    }

    public String getSign_standard_type() {
        return sign_standard_type;
    }

    public void setSign_standard_type(String sign_standard_type) {
        this.sign_standard_type = sign_standard_type;
    }

    public String getSign_standard_child_type() {
        return sign_standard_child_type;
    }

    public void setSign_standard_child_type(String sign_standard_child_type) {
        this.sign_standard_child_type = sign_standard_child_type;
    }

    public String getSign_score() {
        return sign_score;
    }

    public void setSign_score(String sign_score) {
        this.sign_score = sign_score;
    }

    public String getNew_sign_date() {
        return new_sign_date;
    }

    public void setNew_sign_date(String new_sign_date) {
        this.new_sign_date = new_sign_date;
    }

    @Override
    public String toString() {
        return "SignInContinuousDayEntity{" +
                "sign_standard_id='" + sign_standard_id + '\'' +
                ", continuous_sign_date_num='" + continuous_sign_date_num + '\'' +
                ", is_raffle='" + is_raffle + '\'' +
                ", sign_standard_type='" + sign_standard_type + '\'' +
                ", sign_standard_child_type='" + sign_standard_child_type + '\'' +
                ", sign_score='" + sign_score + '\'' +
                ", new_sign_date='" + new_sign_date + '\'' +
                '}';
    }
}
