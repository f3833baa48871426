/*
 * Holds one balance record as six strings: account id, available balance, record id, type and two
 * timestamps. The record is passed between components as a Parcelable. The Parcel constructor and
 * writeToParcel use one fixed field order. The balance is kept as text exactly as received, and no
 * arithmetic or parsing is done here, so callers convert it themselves.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * *****************
 * （充值）余额
 * *****************
 */
public class BalanceEntity implements Parcelable {

    /**
     * All six fields are strings and may be null when an instance comes from the empty
     * constructor.
     */
    private String updated_at;
    private String sys_account_id;
    private String created_at;
    private String available_balance;
    private String balance_record_id;
    private String type;

    /**
     * Reads fields in the order writeToParcel writes them: updated_at, sys_account_id, created_at,
     * available_balance, balance_record_id, type. Reordering one side alone would shift values
     * into the wrong fields.
     */
    public BalanceEntity(Parcel in) {
        updated_at = in.readString();
        sys_account_id = in.readString();
        created_at = in.readString();
        available_balance = in.readString();
        balance_record_id = in.readString();
        type = in.readString();
    }

    /**
     * Public static CREATOR the framework finds by that name to rebuild instances.
     */
    public static Creator<BalanceEntity> CREATOR = new Creator<BalanceEntity>() {
        @Override
        public BalanceEntity createFromParcel(Parcel in) {
            return new BalanceEntity(in);
        }

        @Override
        public BalanceEntity[] newArray(int size) {
            return new BalanceEntity[size];
        }
    };

    /**
     * writeString accepts null, so unset fields round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updated_at);
        dest.writeString(sys_account_id);
        dest.writeString(created_at);
        dest.writeString(available_balance);
        dest.writeString(balance_record_id);
        dest.writeString(type);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public BalanceEntity() {
    }



    /**
     * Argument order matches the parcel layout rather than any grouping by meaning. All six are
     * strings, so swapped arguments are not caught at compile time.
     */
    public BalanceEntity(String updated_at, String sys_account_id, String created_at, String available_balance, String balance_record_id, String type) {
        this.updated_at = updated_at;
        this.sys_account_id = sys_account_id;
        this.created_at = created_at;
        this.available_balance = available_balance;
        this.balance_record_id = balance_record_id;
        this.type = type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returned as the stored string, so formatting such as decimal places is whatever the source
     * supplied.
     */
    public String getAvailable_balance() {
        return available_balance;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public String getBalance_record_id() {
        return balance_record_id;
    }

    public void setBalance_record_id(String balance_record_id) {
        this.balance_record_id = balance_record_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BalanceEntity{" +
                "updated_at='" + updated_at + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", available_balance='" + available_balance + '\'' +
                ", balance_record_id='" + balance_record_id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
