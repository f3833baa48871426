/*
 * Holds one space price option (id, money and space) as strings and moves it through a Parcel in
 * that same order for both write and read.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpacePriceEntity implements Parcelable {

    /**
     * Static and outside the parcel layout; only the three instance fields are written.
     */
    public static String spacePayOkBroadCast = "spacepayokbroadcast";

    private String id;

    private String money;

    private String space;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads id, money and space in the order writeToParcel writes them; changing one side alone
     * would mix up price and size.
     */
    public SpacePriceEntity(Parcel in) {
        id = in.readString();
        money = in.readString();
        space = in.readString();
    }

    public SpacePriceEntity() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(money);
        parcel.writeString(space);
    }

    public static final Creator<SpacePriceEntity> CREATOR = new Creator<SpacePriceEntity>() {
        @Override
        public SpacePriceEntity createFromParcel(Parcel parcel) {
            return new SpacePriceEntity(parcel);
        }

        @Override
        public SpacePriceEntity[] newArray(int i) {
            return new SpacePriceEntity[i];
        }
    };

    /**
     * Stores the values unchanged; nothing is parsed, so money and space stay text.
     */
    public SpacePriceEntity(String id, String money, String space) {
        this.id = id;
        this.money = money;
        this.space = space;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    @Override
    public String toString() {
        return "SpacePriceEntity{" +
                "id='" + id + '\'' +
                ", money='" + money + '\'' +
                ", space='" + space + '\'' +
                '}';
    }
}
