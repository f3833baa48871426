/*
 * Holds one cancellation-cause record as six strings and lets Android carry it between components
 * inside a Parcel. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always change
 * together. Instances can also be built with the empty constructor plus setters, or with the
 * six-argument constructor. No field is validated, so any of them may be null.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryHuseumOrderCancelCasuseEntity implements Parcelable {
    private String orders_id;
    private String sys_account_id;
    private String created_at;
    private String hint_id;
    private String cancel_cause_id;
    private String content;

    public  HistoryHuseumOrderCancelCasuseEntity(){

    }
    /**
     * Reads the six strings in exactly the order writeToParcel wrote them; swapping two reads here
     * would silently put, for example, the account id into orders_id.
     */
    public HistoryHuseumOrderCancelCasuseEntity(Parcel in) {
        orders_id = in.readString();
        sys_account_id = in.readString();
        created_at = in.readString();
        hint_id = in.readString();
        cancel_cause_id = in.readString();
        content = in.readString();
    }

    /**
     * Arguments follow field declaration order, which is also the parcel order.
     */
    public  HistoryHuseumOrderCancelCasuseEntity(String orders_id,String sys_account_id,String created_at,String hint_id,String cancel_cause_id,String content){
        this.orders_id=orders_id;
        this.sys_account_id=sys_account_id;
        this.created_at=created_at;
        this.hint_id=hint_id;
        this.cancel_cause_id=cancel_cause_id;
        this.content=content;
    }

    /**
     * Android looks up this public static field by name to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static Creator<HistoryHuseumOrderCancelCasuseEntity> CREATOR = new Creator<HistoryHuseumOrderCancelCasuseEntity>() {
        @Override
        public HistoryHuseumOrderCancelCasuseEntity createFromParcel(Parcel in) {
            return new HistoryHuseumOrderCancelCasuseEntity(in);
        }

        @Override
        public HistoryHuseumOrderCancelCasuseEntity[] newArray(int size) {
            return new HistoryHuseumOrderCancelCasuseEntity[size];
        }
    };

    public String getOrders_id() {
        return orders_id;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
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

    public String getHint_id() {
        return hint_id;
    }

    public void setHint_id(String hint_id) {
        this.hint_id = hint_id;
    }

    public String getCancel_cause_id() {
        return cancel_cause_id;
    }

    public void setCancel_cause_id(String cancel_cause_id) {
        this.cancel_cause_id = cancel_cause_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "HistoryHuseumOrderCancelCasuseEntity{" +
                "orders_id='" + orders_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", hint_id='" + hint_id + '\'' +
                ", cancel_cause_id='" + cancel_cause_id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString call accepts null, and the matching readString returns null, so null fields
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orders_id);
        dest.writeString(sys_account_id);
        dest.writeString(created_at);
        dest.writeString(hint_id);
        dest.writeString(cancel_cause_id);
        dest.writeString(content);
    }
}
