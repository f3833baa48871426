/*
 * Describes one VIP pricing option, with its id, price, duration, trial flag and original price,
 * plus a UI selection flag. Values are kept as strings from the server, and the whole object,
 * including the selection, can cross a Parcel.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VIPPriceEntity implements Parcelable {

    public static final Creator<VIPPriceEntity> CREATOR = new Creator<VIPPriceEntity>() {
        @Override
        public VIPPriceEntity createFromParcel(Parcel source) {
            return new VIPPriceEntity(source);
        }

        @Override
        public VIPPriceEntity[] newArray(int size) {
            return new VIPPriceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * vip认证价格标准id
     */
    private String vip_auth_standard_id;
    /**
     * 价钱
     */
    private String money;
    /**
     * 时间
     */
    private String use_time;
    /**
     * 是否是体验场景
     */
    private String is_try_out;

    /**
     * 原价
     */
    private String original_price;

    /**
     * 是否被选中
     */
    private boolean isSelect;

    public VIPPriceEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vip_auth_standard_id);
        dest.writeString(this.money);
        dest.writeString(this.use_time);
        dest.writeString(this.is_try_out);
        dest.writeString(this.original_price);
        // Parcel has no boolean writer here, so the selection is written as a byte, 1 or 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected VIPPriceEntity(Parcel in) {
        this.vip_auth_standard_id = in.readString();
        this.money = in.readString();
        this.use_time = in.readString();
        this.is_try_out = in.readString();
        this.original_price = in.readString();
        // Any nonzero byte reads back as selected, which matches the 1 written for true.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Builds an option in one call, for example a locally made entry that is already marked
     * selected.
     */
    public VIPPriceEntity(String vip_auth_standard_id, String money, String use_time, String is_try_out, String original_price, boolean isSelect) {
        this.vip_auth_standard_id = vip_auth_standard_id;
        this.money = money;
        this.use_time = use_time;
        this.is_try_out = is_try_out;
        this.original_price = original_price;
        this.isSelect = isSelect;
    }

    public String getVip_auth_standard_id() {
        return vip_auth_standard_id;
    }

    public void setVip_auth_standard_id(String vip_auth_standard_id) {
        this.vip_auth_standard_id = vip_auth_standard_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getIs_try_out() {
        return is_try_out;
    }

    public boolean isTryOut() {
        // Only the exact string "2" means not a trial. Null, "1" or any other value counts as a
        // trial option.
        return !"2".equals(is_try_out);
    }

    public void setIs_try_out(String is_try_out) {
        this.is_try_out = is_try_out;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    @Override
    public String toString() {
        // Quotes each string field, so a null prints as 'null' inside the quotes.
        return "VIPPriceEntity{" +
                "vip_auth_standard_id='" + vip_auth_standard_id + '\'' +
                ", money='" + money + '\'' +
                ", use_time='" + use_time + '\'' +
                ", is_try_out='" + is_try_out + '\'' +
                ", original_price='" + original_price + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
