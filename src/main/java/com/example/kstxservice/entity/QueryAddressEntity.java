/*
 * Holds an address record with code_id, code and ifBuy strings, and moves it through Parcel so it
 * can be passed between Android components. writeToParcel and the Parcel constructor handle the
 * four fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryAddressEntity implements Parcelable {
    private String address;
    private String code_id;
    private String code;
    private String ifBuy;

    public QueryAddressEntity() {

    }

    /**
     * Reads address, code_id, code and ifBuy in the same order writeToParcel writes them; a change
     * to one order must be made in both methods.
     */
    public QueryAddressEntity(Parcel in) {
        address = in.readString();
        this.code_id = in.readString();
        this.code = in.readString();
        this.ifBuy = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.code_id);
        dest.writeString(this.code);
        dest.writeString(this.ifBuy);
    }

    /**
     * 0 since only strings are parceled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies each argument into the field of the same name without checks, so any of them may be
     * null.
     */
    public QueryAddressEntity(String address, String code_id, String code, String ifBuy) {
        this.address = address;
        this.code_id = code_id;
        this.code = code;
        this.ifBuy = ifBuy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(String ifBuy) {
        this.ifBuy = ifBuy;
    }

    @Override
    public String toString() {
        return "QueryAddressEntity{" +
                "address='" + address + '\'' +
                ", code_id='" + code_id + '\'' +
                ", code='" + code + '\'' +
                ", ifBuy='" + ifBuy + '\'' +
                '}';
    }

    /**
     * Non-final static CREATOR; createFromParcel delegates to the public Parcel constructor.
     */
    public static Creator<QueryAddressEntity> CREATOR = new Creator<QueryAddressEntity>() {
        @Override
        public QueryAddressEntity createFromParcel(Parcel source) {
            return new QueryAddressEntity(source);
        }

        @Override
        public QueryAddressEntity[] newArray(int size) {
            return new QueryAddressEntity[size];
        }
    };
}
