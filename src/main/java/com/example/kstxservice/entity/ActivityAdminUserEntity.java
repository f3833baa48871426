/*
 * Holds one activity admin account as ten string fields that serve two paths. The litesuits ORM
 * annotations let it be stored as a row of a local table keyed by activity_account_id, and
 * Parcelable lets it be passed between Android components. Parceling goes through writeToParcel on
 * the sending side and through CREATOR plus the Parcel constructor on the receiving side, and
 * those two must handle the fields in exactly the same order. The remaining members are plain
 * accessors and a debug string.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Maps the class to a table with the fixed name ActivityAdminUserEntity, so the table name does
 * not follow the class name.
 */
@Table("ActivityAdminUserEntity")
public class ActivityAdminUserEntity implements Parcelable {
    /**
     * With AssignType.BY_MYSELF the ORM does not generate this key, so the id must be set before
     * the object is saved, either by the all-args constructor or by the setter.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    String activity_account_id;
    String activity_account_name;
    String activity_account_email;
    String user_img;
    String sex;
    String activity_account_desc;
    String nickname;
    String created_at;
    String updated_at;
    String activity_account_status;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static Creator<ActivityAdminUserEntity> CREATOR = new Creator<ActivityAdminUserEntity>() {
        @Override
        public ActivityAdminUserEntity createFromParcel(Parcel source) {
            return new ActivityAdminUserEntity(source);
        }

        @Override
        public ActivityAdminUserEntity[] newArray(int size) {
            return new ActivityAdminUserEntity[size];
        }
    };

    /**
     * Writes the ten fields as strings in a fixed order; null values are allowed and come back as
     * null. A new field must be added here and in the Parcel constructor at the same position,
     * otherwise every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activity_account_id);
        dest.writeString(this.activity_account_name);
        dest.writeString(this.activity_account_email);
        dest.writeString(this.user_img);
        dest.writeString(this.sex);
        dest.writeString(this.activity_account_desc);
        dest.writeString(this.nickname);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.activity_account_status);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them, so the third string read is
     * the email, the fifth is sex, and so on.
     */
    public ActivityAdminUserEntity(Parcel in) {
        this.activity_account_id = in.readString();
        this.activity_account_name = in.readString();
        this.activity_account_email = in.readString();
        this.user_img = in.readString();
        this.sex = in.readString();
        this.activity_account_desc = in.readString();
        this.nickname = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.activity_account_status = in.readString();
    }

    public ActivityAdminUserEntity(String activity_account_id, String activity_account_name, String activity_account_email, String user_img, String sex, String activity_account_desc, String nickname, String created_at, String updated_at, String activity_account_status) {
        this.activity_account_id = activity_account_id;
        this.activity_account_name = activity_account_name;
        this.activity_account_email = activity_account_email;
        this.user_img = user_img;
        this.sex = sex;
        this.activity_account_desc = activity_account_desc;
        this.nickname = nickname;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.activity_account_status = activity_account_status;
    }

    /**
     * Leaves every field null, including the primary key.
     */
    public ActivityAdminUserEntity() {
        super();
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivity_account_id() {
        return activity_account_id;
    }

    public void setActivity_account_id(String activity_account_id) {
        this.activity_account_id = activity_account_id;
    }

    public String getActivity_account_name() {
        return activity_account_name;
    }

    public void setActivity_account_name(String activity_account_name) {
        this.activity_account_name = activity_account_name;
    }

    public String getActivity_account_email() {
        return activity_account_email;
    }

    public void setActivity_account_email(String activity_account_email) {
        this.activity_account_email = activity_account_email;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getActivity_account_desc() {
        return activity_account_desc;
    }

    public void setActivity_account_desc(String activity_account_desc) {
        this.activity_account_desc = activity_account_desc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getActivity_account_status() {
        return activity_account_status;
    }

    public void setActivity_account_status(String activity_account_status) {
        this.activity_account_status = activity_account_status;
    }

    /**
     * Lists all ten fields for logging, with unset ones printed as 'null'.
     */
    @Override
    public String toString() {
        return "ActivityAdminUserEntity{" +
                "activity_account_id='" + activity_account_id + '\'' +
                ", activity_account_name='" + activity_account_name + '\'' +
                ", activity_account_email='" + activity_account_email + '\'' +
                ", user_img='" + user_img + '\'' +
                ", sex='" + sex + '\'' +
                ", activity_account_desc='" + activity_account_desc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", activity_account_status='" + activity_account_status + '\'' +
                '}';
    }
}
