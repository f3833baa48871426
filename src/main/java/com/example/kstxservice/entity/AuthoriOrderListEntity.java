/*
 * Holds one entry of the authorisation-code list as seven strings and a list of address strings,
 * passed between components as a Parcelable. Parcel order is number, auth_account_id, the address
 * list, then sys_account_id, useful_time, type, auth_record_id and status. The list sits in the
 * middle of the layout, so both the Parcel constructor and writeToParcel must keep it in that
 * third slot. Status is kept as the raw string from the data source; nothing in this class
 * interprets it.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * *****************
 * 授权码列表
 * *****************
 */
public class AuthoriOrderListEntity implements Parcelable {

    public AuthoriOrderListEntity() {
    }

    /**
     * auth_account_id : 被授权的表账户ID
     * status : 0：过期  1：被授权  2：未被授权
     */

    private String number;
    private String auth_account_id;
    private List<String> address;
    private String sys_account_id;
    private String useful_time;
    private String type;
    private String auth_record_id;
    private String status;

    /**
     * Reads in the same order writeToParcel writes. A mismatch would start reading string data as
     * the list header or the reverse, corrupting every later field.
     */
    public AuthoriOrderListEntity(Parcel in) {
        number = in.readString();
        auth_account_id = in.readString();
        address = new ArrayList<>();
        // address ends up as whatever createStringArrayList returns: a new ArrayList of the
        // written strings, or null when a null list was parceled.
        address = in.createStringArrayList();
        sys_account_id = in.readString();
        useful_time = in.readString();
        type = in.readString();
        auth_record_id = in.readString();
        status = in.readString();
    }

    /**
     * Public static CREATOR the framework finds by name during unparceling.
     */
    public static Creator<AuthoriOrderListEntity> CREATOR = new Creator<AuthoriOrderListEntity>() {
        @Override
        public AuthoriOrderListEntity createFromParcel(Parcel in) {
            return new AuthoriOrderListEntity(in);
        }

        @Override
        public AuthoriOrderListEntity[] newArray(int size) {
            return new AuthoriOrderListEntity[size];
        }
    };

    /**
     * The list is written between auth_account_id and sys_account_id. writeStringList records a
     * length before the items, and -1 for null, so the reader knows how many strings belong to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(auth_account_id);
        dest.writeStringList(address);
        dest.writeString(sys_account_id);
        dest.writeString(useful_time);
        dest.writeString(type);
        dest.writeString(auth_record_id);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Keeps the passed list reference without copying, so the caller and this object share it.
     */
    public AuthoriOrderListEntity(String number, String auth_account_id, List<String> address, String sys_account_id, String useful_time, String type, String auth_record_id, String status) {
        this.number = number;
        this.auth_account_id = auth_account_id;
        this.address = address;
        this.sys_account_id = sys_account_id;
        this.useful_time = useful_time;
        this.type = type;
        this.auth_record_id = auth_record_id;
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAuth_account_id() {
        return auth_account_id;
    }

    public void setAuth_account_id(String auth_account_id) {
        this.auth_account_id = auth_account_id;
    }

    /**
     * Returns the stored list directly; it may be null after parceling a null list.
     */
    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getUseful_time() {
        return useful_time;
    }

    public void setUseful_time(String useful_time) {
        this.useful_time = useful_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuth_record_id() {
        return auth_record_id;
    }

    public void setAuth_record_id(String auth_record_id) {
        this.auth_record_id = auth_record_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AuthoriOrderListEntity{" +
                "number='" + number + '\'' +
                ", auth_account_id='" + auth_account_id + '\'' +
                ", address=" + address +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", useful_time='" + useful_time + '\'' +
                ", type='" + type + '\'' +
                ", auth_record_id='" + auth_record_id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
