/*
 * Models a shipping address as nine text fields, with a default flag coded as text. It can be
 * parceled and announced to the rest of the app by system broadcast. The two broadcast methods put
 * this object into an Intent whose action and extra key are both the class's simple name, so a
 * receiver registered for that action can read the address back under the same key. The parcel
 * code writes and reads the nine strings in one fixed order.
 */
package com.example.kstxservice.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ShippingAddresEntity implements Parcelable {

    /**
     * Returns the bare class name. It serves as both the broadcast action and the extra key, so
     * senders and receivers agree on them.
     */
    public static String getSimpleName() {
        return ShippingAddresEntity.class.getSimpleName();
    }

    private String is_defult;
    private String base_addr;
    private String detail_addr;
    private String updated_at;
    private String phone;
    private String sys_account_id;
    private String user_name;
    private String address_id;
    private String created_at;

    public String getIs_defult() {
        return is_defult;
    }

    /**
     * Only the exact text "2" counts as default. "1", any other value and null all give false.
     */
    public boolean getIsDefault(){
        return "2".equals(this.getIs_defult());
    }

    public void setIs_defult(String is_defult) {
        this.is_defult = is_defult;
    }

    /**
     * Writes "2" for default and "1" for not default, so getIsDefault reads back the same boolean.
     */
    public void setIsDefult(boolean is_defult) {
        this.is_defult =is_defult?"2":"1";
    }

    public String getBase_addr() {
        return base_addr;
    }

    public void setBase_addr(String base_addr) {
        this.base_addr = base_addr;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        return "ShippingAddresEntity{" +
                "is_defult='" + is_defult + '\'' +
                ", base_addr='" + base_addr + '\'' +
                ", detail_addr='" + detail_addr + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", phone='" + phone + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", address_id='" + address_id + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nine strings are written in declaration order, and the Parcel constructor must read them
     * in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.is_defult);
        dest.writeString(this.base_addr);
        dest.writeString(this.detail_addr);
        dest.writeString(this.updated_at);
        dest.writeString(this.phone);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.user_name);
        dest.writeString(this.address_id);
        dest.writeString(this.created_at);
    }

    public ShippingAddresEntity() {
    }

    /**
     * Mirrors writeToParcel field by field. Inserting a new field in only one of the two places
     * would shift every later value into the wrong field.
     */
    protected ShippingAddresEntity(Parcel in) {
        this.is_defult = in.readString();
        this.base_addr = in.readString();
        this.detail_addr = in.readString();
        this.updated_at = in.readString();
        this.phone = in.readString();
        this.sys_account_id = in.readString();
        this.user_name = in.readString();
        this.address_id = in.readString();
        this.created_at = in.readString();
    }

    public static final Parcelable.Creator<ShippingAddresEntity> CREATOR = new Parcelable.Creator<ShippingAddresEntity>() {
        @Override
        public ShippingAddresEntity createFromParcel(Parcel source) {
            return new ShippingAddresEntity(source);
        }

        @Override
        public ShippingAddresEntity[] newArray(int size) {
            return new ShippingAddresEntity[size];
        }
    };


    /**
     * Sends this address as a Parcelable extra in a broadcast whose action is the class's simple
     * name. Any receiver registered for that action gets it.
     */
    public void sendBoardcast(Context context){
        Intent intent = new Intent();
        intent.setAction(getSimpleName());
        intent.putExtra(getSimpleName(),this);
        context.sendBroadcast(intent);
    }

    /**
     * Same broadcast as sendBoardcast, with one more string extra under the key "type" so that
     * receivers can tell different kinds of event apart.
     */
    public void sendBoardcastByType(Context context,String type){
        Intent intent = new Intent();
        intent.setAction(getSimpleName());
        intent.putExtra(getSimpleName(),this);
        intent.putExtra("type",type);
        context.sendBroadcast(intent);
    }

}
