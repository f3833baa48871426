/*
 * Holds one money transaction record as eight text fields and makes it Parcelable, so it can be
 * placed in Intents or Bundles. Instances are built through setters or the all-field constructor.
 * writeToParcel flattens the fields in declaration order, and CREATOR restores them through the
 * Parcel constructor in the same order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MoneyTransactionRecordEntity implements Parcelable {
    private String event_type;
    private String event_id;
    /**
     * The amount is kept as text exactly as supplied; this class does no numeric parsing, rounding
     * or validation.
     */
    private String money;
    private String sys_account_id;
    private String created_at;
    private String nickname;
    private String user_img;
    private String event_title;

    /**
     * Android finds this by the name CREATOR during unmarshalling and calls createFromParcel for
     * each record.
     */
    public static Parcelable.Creator<MoneyTransactionRecordEntity> CREATOR = new Parcelable.Creator<MoneyTransactionRecordEntity>() {


        @Override
        public MoneyTransactionRecordEntity createFromParcel(Parcel source) {
            return new MoneyTransactionRecordEntity(source);
        }

        @Override
        public MoneyTransactionRecordEntity[] newArray(int size) {
            return new MoneyTransactionRecordEntity[size];
        }
    };

    /**
     * Reads the eight strings in the order writeToParcel writes them. Keeping both lists in step
     * is all that holds the format together, because a Parcel stores no field names.
     */
    public MoneyTransactionRecordEntity(Parcel source) {
        event_type = source.readString();
        event_id = source.readString();
        money = source.readString();
        sys_account_id = source.readString();
        created_at = source.readString();
        nickname = source.readString();
        user_img = source.readString();
        event_title = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor line for line: money is third on both
        // sides, and moving it to fourth on this side alone would make the reader put
        // sys_account_id's value into money.
        dest.writeString(event_type);
        dest.writeString(event_id);
        dest.writeString(money);
        dest.writeString(sys_account_id);
        dest.writeString(created_at);
        dest.writeString(nickname);
        dest.writeString(user_img);
        dest.writeString(event_title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves all eight fields null.
     */
    public MoneyTransactionRecordEntity() {

    }

    /**
     * Parameter order equals declaration order; all are Strings, so swapped arguments compile
     * without error.
     */
    public MoneyTransactionRecordEntity(String event_type, String event_id, String money, String sys_account_id, String created_at, String nickname, String user_img, String event_title) {
        this.event_type = event_type;
        this.event_id = event_id;
        this.money = money;
        this.sys_account_id = sys_account_id;
        this.created_at = created_at;
        this.nickname = nickname;
        this.user_img = user_img;
        this.event_title = event_title;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    @Override
    public String toString() {
        // Prints every field quoted, with null shown as 'null', for logging and debugging.
        return "MoneyTransactionRecordEntity{" +
                "event_type='" + event_type + '\'' +
                ", event_id='" + event_id + '\'' +
                ", money='" + money + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_img='" + user_img + '\'' +
                ", event_title='" + event_title + '\'' +
                '}';
    }
}
