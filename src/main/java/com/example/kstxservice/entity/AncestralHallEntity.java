/*
 * Holds one ancestral hall's server fields as strings, plus two app-side values, and passes it
 * between screens as a Parcelable. The Parcel constructor reads fields back in exactly the order
 * writeToParcel writes them, so the two lists must change together. The boolean helpers near the
 * end translate the "0"/"1" string flags to and from booleans. getCreateTypeStr maps a list tab
 * number to the select_type string a request carries.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.example.kstxservice.utils.StrUtil;

/**
 * An ancestral hall (祠堂) as /appTemple returns it, with the app-side flags its screens keep.
 */
public class AncestralHallEntity implements Parcelable {
    /**
     * Every server field is kept as the raw string, so counts and amounts such as offerings_num or
     * total_expect_money are not parsed here. Each field is null until it is set.
     */
    private String temple_id;
    private String title;
    private String cover_path;
    private String address;
    private String shared_flg;
    private String create_temple_sys_account_id;
    private String nickname;
    private String official_history_id;
    private String official_history_name;
    private String offerings_num;
    private String attention_num;
    private String collect_id;
    private String current_staus;
    private String apply_status;
    private String apply_at;
    private String signature_path;
    private String total_expect_money;
    private String is_open_collect_money;
    private String deathday_notify;
    private String collect_money_progress_path;
    private String txsg_events_id;
    private String txsg_events_name;
    /**
     * currentCreateType and isAuthPass are the only non-string fields; they travel in the Parcel
     * after the 22 strings, as an int and a one-byte flag.
     */
    private int currentCreateType;
    private boolean isAuthPass;

    public AncestralHallEntity() {
    }

    /**
     * Rebuilds a hall from a Parcel filled by writeToParcel. Each read takes the next value, so
     * this order must match the write order field for field, or every later field gets a
     * neighbour's value.
     */
    protected AncestralHallEntity(Parcel in) {
        this.temple_id = in.readString();
        this.title = in.readString();
        this.cover_path = in.readString();
        this.address = in.readString();
        this.shared_flg = in.readString();
        this.create_temple_sys_account_id = in.readString();
        this.nickname = in.readString();
        this.official_history_id = in.readString();
        this.official_history_name = in.readString();
        this.offerings_num = in.readString();
        this.attention_num = in.readString();
        this.collect_id = in.readString();
        this.current_staus = in.readString();
        this.apply_status = in.readString();
        this.apply_at = in.readString();
        this.signature_path = in.readString();
        this.total_expect_money = in.readString();
        this.is_open_collect_money = in.readString();
        this.deathday_notify = in.readString();
        this.collect_money_progress_path = in.readString();
        this.txsg_events_id = in.readString();
        this.txsg_events_name = in.readString();
        this.currentCreateType = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isAuthPass = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: 22 strings, then
        // currentCreateType as an int, then isAuthPass as a byte. A new field must be added at the
        // same place in both methods.
        dest.writeString(this.temple_id);
        dest.writeString(this.title);
        dest.writeString(this.cover_path);
        dest.writeString(this.address);
        dest.writeString(this.shared_flg);
        dest.writeString(this.create_temple_sys_account_id);
        dest.writeString(this.nickname);
        dest.writeString(this.official_history_id);
        dest.writeString(this.official_history_name);
        dest.writeString(this.offerings_num);
        dest.writeString(this.attention_num);
        dest.writeString(this.collect_id);
        dest.writeString(this.current_staus);
        dest.writeString(this.apply_status);
        dest.writeString(this.apply_at);
        dest.writeString(this.signature_path);
        dest.writeString(this.total_expect_money);
        dest.writeString(this.is_open_collect_money);
        dest.writeString(this.deathday_notify);
        dest.writeString(this.collect_money_progress_path);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.txsg_events_name);
        dest.writeInt(this.currentCreateType);
        dest.writeByte(this.isAuthPass ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // 0 means the hall holds no file descriptors that the Parcel would need to flag.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild halls from an Intent extra or Bundle.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the asked size.
     */
    public static final Creator<AncestralHallEntity> CREATOR = new Creator<AncestralHallEntity>() {
        @Override
        public AncestralHallEntity createFromParcel(Parcel source) {
            return new AncestralHallEntity(source);
        }

        @Override
        public AncestralHallEntity[] newArray(int size) {
            return new AncestralHallEntity[size];
        }
    };

    public String getTemple_id() {
        return temple_id;
    }

    public void setTemple_id(String temple_id) {
        this.temple_id = temple_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    /**
     * Stores the raw value unchanged. The boolean overload below maps true to "0" and false to
     * "1".
     */
    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getCreate_temple_sys_account_id() {
        return create_temple_sys_account_id;
    }

    public void setCreate_temple_sys_account_id(String create_temple_sys_account_id) {
        this.create_temple_sys_account_id = create_temple_sys_account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getOfficial_history_name() {
        return official_history_name;
    }

    public void setOfficial_history_name(String official_history_name) {
        this.official_history_name = official_history_name;
    }

    public String getOfferings_num() {
        return offerings_num;
    }

    public void setOfferings_num(String offerings_num) {
        this.offerings_num = offerings_num;
    }

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getCurrent_staus() {
        return current_staus;
    }

    public void setCurrent_staus(String current_staus) {
        this.current_staus = current_staus;
    }

    /**
     * Only a setter exists for the raw status string; it is read back through getApplyStatusInt.
     */
    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getApply_at() {
        return apply_at;
    }

    public void setApply_at(String apply_at) {
        this.apply_at = apply_at;
    }

    public String getSignature_path() {
        return signature_path;
    }

    public void setSignature_path(String signature_path) {
        this.signature_path = signature_path;
    }

    public String getTotal_expect_money() {
        return total_expect_money;
    }

    public void setTotal_expect_money(String total_expect_money) {
        this.total_expect_money = total_expect_money;
    }

    public String getIs_open_collect_money() {
        return is_open_collect_money;
    }

    public void setIs_open_collect_money(String is_open_collect_money) {
        this.is_open_collect_money = is_open_collect_money;
    }

    public String getDeathday_notify() {
        return deathday_notify;
    }

    public void setDeathday_notify(String deathday_notify) {
        this.deathday_notify = deathday_notify;
    }

    public String getCollect_money_progress_path() {
        return collect_money_progress_path;
    }

    public void setCollect_money_progress_path(String collect_money_progress_path) {
        this.collect_money_progress_path = collect_money_progress_path;
    }

    public String getTxsg_events_id() {
        return txsg_events_id;
    }

    public void setTxsg_events_id(String txsg_events_id) {
        this.txsg_events_id = txsg_events_id;
    }

    public String getTxsg_events_name() {
        return txsg_events_name;
    }

    public void setTxsg_events_name(String txsg_events_name) {
        this.txsg_events_name = txsg_events_name;
    }

    public int getCurrentCreateType() {
        return currentCreateType;
    }

    public void setCurrentCreateType(int currentCreateType) {
        this.currentCreateType = currentCreateType;
    }

    public boolean getIsAuthPass() {
        return isAuthPass;
    }

    public void setIsAuthPass(boolean isAuthPass) {
        this.isAuthPass = isAuthPass;
    }

    /** Extra key and broadcast action under which screens hand a hall on. */
    public static final String ANCESTRAL_HALL_ENTITY = "AncestralHall_entity";

    /**
     * Returns "AncestralHallEntity", the class name without its package.
     */
    public static String getSimpleName() {
        return AncestralHallEntity.class.getSimpleName();
    }

    /** select_type of the hall lists: 1 created by me, 2 followed, 3 public; anything else is 1. */
    public static String getCreateTypeStr(int type) {
        // Example: tab 2 gives "2" and tab 3 gives "3", while 0, 1, 4 or a negative number all
        // give "1".
        return type == 2 || type == 3 ? String.valueOf(type) : "1";
    }

    /** 0 not applied, 1 under review, 2 certified, 3 failed. */
    public int getApplyStatusInt() {
        // Turns the raw apply_status string into an int through StrUtil.getZeroInt before
        // returning it.
        return StrUtil.getZeroInt(apply_status);
    }

    /** Visibility of a hall: "0" public, "1" private (see StrUtil.getShareStr). */
    public void setShared_flg(boolean isPublic) {
        // True stores "0" and false stores "1", so passing true makes isSharePublic return true
        // afterwards.
        this.shared_flg = isPublic ? "0" : "1";
    }

    public boolean isSharePublic() {
        // Only the exact string "0" counts as public; null, "1" or any other value reads as
        // private.
        return "0".equals(shared_flg);
    }

    /** The switches below are kept as "1" (on) or "0" (off), the form save() sends. */
    public boolean getDeathdayNotify() {
        // Only the exact string "1" reads as on, so null, "0" or " 1" all give false.
        return "1".equals(deathday_notify);
    }

    public void setDeathdayNotify(boolean on) {
        // Writes "1" or "0", so reading back with getDeathdayNotify returns the same boolean.
        this.deathday_notify = on ? "1" : "0";
    }

    public boolean getIsOpenCollectMoney() {
        // Same rule as getDeathdayNotify: only the exact "1" is on, and null gives false.
        return "1".equals(is_open_collect_money);
    }

    public void setIsOpenCollectMoney(boolean on) {
        this.is_open_collect_money = on ? "1" : "0";
    }
}
