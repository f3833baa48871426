/*
 * Holds the user's current coin count, its money equivalent and the number of raffle boxes. All
 * three are kept as strings, exactly as received. The object is parceled in the order coins,
 * money, boxes and rebuilt in that same order through CREATOR. SignInAllEntity carries it as a
 * nested Parcelable.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInMoneyAndBoxEntity implements Parcelable {

    /**
     * These counts are text, not numbers, so callers must parse them before doing any arithmetic.
     */
    private String integral_number;//现在多少优币
    private String have_money;//现在相当于RMB
    private String box_have_num;//现在多少抽奖盒子


    public SignInMoneyAndBoxEntity() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them. Reordering either side would
     * swap the values of the fields.
     */
    protected SignInMoneyAndBoxEntity(Parcel in) {
        integral_number = in.readString();
        have_money = in.readString();
        box_have_num = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (integral_number, have_money, box_have_num) is the order in which the Parcel
        // constructor expects the values.
        dest.writeString(integral_number);
        dest.writeString(have_money);
        dest.writeString(box_have_num);
    }

    public static final Creator<SignInMoneyAndBoxEntity> CREATOR = new Creator<SignInMoneyAndBoxEntity>() {
        @Override
        public SignInMoneyAndBoxEntity createFromParcel(Parcel in) {
            return new SignInMoneyAndBoxEntity(in);
        }

        @Override
        public SignInMoneyAndBoxEntity[] newArray(int size) {
            return new SignInMoneyAndBoxEntity[size];
        }
    };

    public String getIntegral_number() {
        return integral_number;
    }

    public void setIntegral_number(String integral_number) {
        this.integral_number = integral_number;
    }

    public String getHave_money() {
        return have_money;
    }

    public void setHave_money(String have_money) {
        this.have_money = have_money;
    }

    public String getBox_have_num() {
        return box_have_num;
    }

    public void setBox_have_num(String box_have_num) {
        this.box_have_num = box_have_num;
    }

    @Override
    public String toString() {
        return "SignInMoneyAndBoxEntity{" +
                "integral_number='" + integral_number + '\'' +
                ", have_money='" + have_money + '\'' +
                ", box_have_num='" + box_have_num + '\'' +
                '}';
    }
}
