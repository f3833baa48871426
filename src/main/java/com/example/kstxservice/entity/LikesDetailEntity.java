/*
 * Holds one like-detail record as ten text fields and lets it pass between Android components as a
 * Parcelable. The constructors and setters fill the fields. writeToParcel flattens them in a fixed
 * order, and CREATOR rebuilds an instance through the protected Parcel constructor, which reads
 * them back in that same order. toString prints every field for logging or debugging.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LikesDetailEntity implements Parcelable {
    /**
     * Every field, including money and the ids, is a String, so nothing here parses, converts or
     * validates a value; callers do any conversion themselves.
     */
    private String event_id;
    private String sys_account_id;
    private String nickname;
    private String user_img;
    private String title_works;
    private String type;
    private String created_at;
    private String money;
    private String account_id;
    private String give_id;


    /**
     * Leaves every field null until the setters are called.
     */
    public LikesDetailEntity() {

    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format itself: the Parcel constructor reads the same ten strings
        // in exactly this sequence, so adding, removing or reordering a field must be mirrored
        // there, or values land in the wrong fields.
        dest.writeString(this.event_id);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.nickname);
        dest.writeString(this.user_img);
        dest.writeString(this.title_works);
        dest.writeString(this.type);
        dest.writeString(this.created_at);
        dest.writeString(this.money);
        dest.writeString(this.account_id);
        dest.writeString(this.give_id);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a null field is written as a null
     * string and comes back as null, so an entity with missing values round-trips unchanged.
     */
    protected LikesDetailEntity(Parcel in) {
        this.event_id = in.readString();
        this.sys_account_id = in.readString();
        this.nickname = in.readString();
        this.user_img = in.readString();
        this.title_works = in.readString();
        this.type = in.readString();
        this.created_at = in.readString();
        this.money = in.readString();
        this.account_id = in.readString();
        this.give_id = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling, so it must stay public,
     * static and named exactly this way.
     */
    public static final Parcelable.Creator<LikesDetailEntity> CREATOR = new Parcelable.Creator<LikesDetailEntity>() {
        @Override
        public LikesDetailEntity createFromParcel(Parcel source) {
            return new LikesDetailEntity(source);
        }

        @Override
        public LikesDetailEntity[] newArray(int size) {
            // Allocates only the array; every slot starts as null.
            return new LikesDetailEntity[size];
        }
    };

    /**
     * Parameter order follows the field declarations, which is also the parcel order; with ten
     * String parameters, a swapped argument still compiles, so call sites must match positions.
     */
    public LikesDetailEntity(String event_id, String sys_account_id, String nickname, String user_img, String title_works, String type, String created_at, String money, String account_id, String give_id) {
        this.event_id = event_id;
        this.sys_account_id = sys_account_id;
        this.nickname = nickname;
        this.user_img = user_img;
        this.title_works = title_works;
        this.type = type;
        this.created_at = created_at;
        this.money = money;
        this.account_id = account_id;
        this.give_id = give_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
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

    public String getTitle_works() {
        return title_works;
    }

    public void setTitle_works(String title_works) {
        this.title_works = title_works;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getGive_id() {
        return give_id;
    }

    public void setGive_id(String give_id) {
        this.give_id = give_id;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, e.g. nickname='null', because
        // string concatenation turns null into that word.
        return "LikesDetailEntity{" +
                "event_id='" + event_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_img='" + user_img + '\'' +
                ", title_works='" + title_works + '\'' +
                ", type='" + type + '\'' +
                ", created_at='" + created_at + '\'' +
                ", money='" + money + '\'' +
                ", account_id='" + account_id + '\'' +
                ", give_id='" + give_id + '\'' +
                '}';
    }
}
