/*
 * Holds one recharge option: an amount, an id and a validity time as strings, plus two flags,
 * isSelect and isAddTarget. It is Parcelable, so writeToParcel and the Parcel constructor share
 * one field order: three strings followed by two booleans packed as bytes.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值规范
 */

public class ChargeStandardEntity
 implements Parcelable {

    /**
     * The static CREATOR that Android uses to turn a Parcel back into this object, by way of the
     * Parcel constructor.
     */
    public static Creator<ChargeStandardEntity> CREATOR = new Creator<ChargeStandardEntity>() {
        @Override
        public ChargeStandardEntity createFromParcel(Parcel source) {
            return new ChargeStandardEntity(source);
        }

        @Override
        public ChargeStandardEntity[] newArray(int size) {
            return new ChargeStandardEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeString(charge_id);
        dest.writeString(useful_time);
        // Each flag becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isAddTarget ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChargeStandardEntity(String money, String charge_id, String useful_time, boolean isSelect, boolean isAddTarget) {
        this.money = money;
        this.charge_id = charge_id;
        this.useful_time = useful_time;
        this.isSelect = isSelect;
        this.isAddTarget = isAddTarget;
    }

    /**
     * Leaves all strings null and both flags false until the setters fill them.
     */
    public ChargeStandardEntity() {
    }

    /**
     * Must read in writeToParcel's order: money, charge_id, useful_time, then the two flag bytes,
     * where any non-zero byte means true.
     */
    public ChargeStandardEntity(Parcel in) {
        this.money = in.readString();
        this.charge_id = in.readString();
        this.useful_time = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isAddTarget = in.readByte() != 0;

    }

    private String money;
    private String charge_id;
    private String useful_time;

    /**
     * These flags are carried through the Parcel just like the strings, so an item marked selected
     * is still selected after being passed on.
     */
    private boolean isSelect;
    private boolean isAddTarget;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public String getUseful_time() {
        return useful_time;
    }

    public void setUseful_time(String useful_time) {
        this.useful_time = useful_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAddTarget() {
        return isAddTarget;
    }

    public void setAddTarget(boolean addTarget) {
        isAddTarget = addTarget;
    }

    @Override
    public String toString() {
        return "ChargeStandardEntity{" +
                "money='" + money + '\'' +
                ", charge_id='" + charge_id + '\'' +
                ", useful_time='" + useful_time + '\'' +
                ", isSelect=" + isSelect +
                ", isAddTarget=" + isAddTarget +
                '}';
    }
}
