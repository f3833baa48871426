/*
 * Holds one payment record as six strings, including the amount and finish time, and moves it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * fields in the same fixed order. Getters and setters pass values through unchanged.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缴费记录实体类
 */

public class PayRecordEntity implements Parcelable {
    /**
     * Rebuilds records through the Parcel constructor; newArray only allocates empty slots.
     */
    public static final Creator<PayRecordEntity> CREATOR = new Creator<PayRecordEntity>() {
        @Override
        public PayRecordEntity createFromParcel(Parcel source) {
            return new PayRecordEntity(source);
        }

        @Override
        public PayRecordEntity[] newArray(int i) {
            return new PayRecordEntity[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PayRecordEntity() {
    }

    /**
     * Reads goodsName, money, number, finsh_time, type and flag in that order, matching
     * writeToParcel. The fields are declared further down, which does not affect this.
     */
    public PayRecordEntity(Parcel source) {
        this.goodsName = source.readString();
        this.money = source.readString();
        this.number = source.readString();
        this.finsh_time = source.readString();
        this.type = source.readString();
        this.flag = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsName);
        dest.writeString(this.money);
        dest.writeString(this.number);
        dest.writeString(this.finsh_time);
        dest.writeString(this.type);
        dest.writeString(this.flag);
    }

    private String goodsName;
    /**
     * The amount is kept as text, so callers must parse it before doing arithmetic or numeric
     * comparisons.
     */
    private String money;
    private String number;
    private String finsh_time;
    private String type;
    private String flag;

    /**
     * Takes six string arguments in field order; a misplaced argument still compiles.
     */
    public PayRecordEntity(String goodsName, String money, String number, String finsh_time, String type, String flag) {
        this.goodsName = goodsName;
        this.money = money;
        this.number = number;
        this.finsh_time = finsh_time;
        this.type = type;
        this.flag = flag;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFinsh_time() {
        return finsh_time;
    }

    public void setFinsh_time(String finsh_time) {
        this.finsh_time = finsh_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "PayRecordEntity{" +
                "goodsName='" + goodsName + '\'' +
                ", money='" + money + '\'' +
                ", number='" + number + '\'' +
                ", finsh_time='" + finsh_time + '\'' +
                ", type='" + type + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
