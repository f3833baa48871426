/*
 * Carries the contents of one authorisation order as a Parcelable. These are a list of address
 * strings plus number, name, start and end time, type and status. The address list is parceled
 * first with writeStringList and rebuilt with createStringArrayList, which returns a new
 * ArrayList, or null if null was written. The remaining six strings follow in a fixed order that
 * the Parcel constructor must mirror.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * *****************
 * 授权订单内容信息
 * *****************
 */
public class AuthoriOrderInfo implements Parcelable {

    /**
     * May be null. Both the empty constructor and a parcel written from a null list leave it null,
     * so callers should check before iterating.
     */
    private List<String> address;
    private String number;
    private String name;
    private String start_time;
    private String end_time;
    private String type;
    private String status;

    public AuthoriOrderInfo() {
    }

    /**
     * The list must be read first because writeToParcel writes it first. createStringArrayList
     * produces a fresh ArrayList, so the rebuilt object never shares its list with the sender's
     * instance.
     */
    public AuthoriOrderInfo(Parcel in) {
        address = in.createStringArrayList();
        number = in.readString();
        name = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        type = in.readString();
        status = in.readString();
    }

    /**
     * Public static field the framework locates by name to recreate instances.
     */
    public static Creator<AuthoriOrderInfo> CREATOR = new Creator<AuthoriOrderInfo>() {
        @Override
        public AuthoriOrderInfo createFromParcel(Parcel in) {
            return new AuthoriOrderInfo(in);
        }

        @Override
        public AuthoriOrderInfo[] newArray(int size) {
            return new AuthoriOrderInfo[size];
        }
    };

    /**
     * Order: address list, number, name, start_time, end_time, type, status. The Parcel
     * constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(address);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(type);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the caller's list reference as given, not a copy. Later changes to that list show
     * through getAddress.
     */
    public AuthoriOrderInfo(List<String> address, String number, String name, String start_time, String end_time, String type, String status) {
        this.address = address;
        this.number = number;
        this.name = name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.type = type;
        this.status = status;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's state.
     */
    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AuthoriOrderInfo{" +
                "address=" + address +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", type='" + type + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
