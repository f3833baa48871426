/*
 * A plain holder for one purchase-panel option that can be passed between Android components as a
 * Parcelable. It keeps an id, a number and an amount of money, all as strings. writeToParcel and
 * the Parcel constructor must handle the three strings in the same order: id, number, money.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyPanelsStandardEntity implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel, and it
     * simply delegates to the Parcel constructor.
     */
    public static Creator<BuyPanelsStandardEntity> CREATOR = new Creator<BuyPanelsStandardEntity>() {
        @Override
        public BuyPanelsStandardEntity createFromParcel(Parcel source) {
            return new BuyPanelsStandardEntity(source);
        }

        @Override
        public BuyPanelsStandardEntity[] newArray(int size) {
            return new BuyPanelsStandardEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buy_panels_id);
        dest.writeString(number);
        dest.writeString(money);
    }

    public BuyPanelsStandardEntity(){

    }
    /**
     * Reads the strings in the order writeToParcel wrote them. Because all three are strings,
     * swapping two reads would fail without any error and swap, say, number and money.
     */
    public BuyPanelsStandardEntity(Parcel in){
        buy_panels_id=in.readString();
        number=in.readString();
        money=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BuyPanelsStandardEntity(String buy_panels_id, String number, String money) {
        this.buy_panels_id = buy_panels_id;
        this.number = number;
        this.money = money;
    }

    private String buy_panels_id;
    private String number;
    private String money;


    public String getBuy_panels_id() {
        return buy_panels_id;
    }

    public void setBuy_panels_id(String buy_panels_id) {
        this.buy_panels_id = buy_panels_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "BuyPanelsStandardEntity{" +
                "buy_panels_id='" + buy_panels_id + '\'' +
                ", number='" + number + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
