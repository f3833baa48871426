/*
 * Describes one contracting party shown for an activity as eight strings: its name, logo, company,
 * description, advertising picture and timestamps. It is Parcelable so it can cross Android
 * component boundaries. writeToParcel flattens the fields, and CREATOR rebuilds them through the
 * Parcel constructor, which must read in the identical order. Fields have no validation and
 * default to null.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivitySJDCommpanyDescEntity implements Parcelable{
    private String contractor_activity_name;            //发包方名称
    private String contractor_logo;                     //发包方欲显示LOGO
    /**
     * Identifier kept as text; nothing here checks it for uniqueness.
     */
    private String contractor_id;                       //发包方id
    private String contractor_company;                  //发包方承包方公司名称
    private String updated_at;                          //修改时间

    private String created_at;                          //创建时间
    private String contractor_activity_desc;            //发包方简介
    private String contractor_picture;                  //发包方广告图

    /**
     * Platform hook for unparceling; each read is delegated to the Parcel constructor.
     */
    public static Creator<ActivitySJDCommpanyDescEntity> CREATOR = new Creator<ActivitySJDCommpanyDescEntity>() {
        @Override
        public ActivitySJDCommpanyDescEntity createFromParcel(Parcel source) {
            return new ActivitySJDCommpanyDescEntity(source);
        }

        @Override
        public ActivitySJDCommpanyDescEntity[] newArray(int size) {
            return new ActivitySJDCommpanyDescEntity[size];
        }
    };

    /**
     * Reads updated_at before created_at, mirroring writeToParcel; keeping both methods in this
     * order is what lets a round trip restore each timestamp to its own field.
     */
    public ActivitySJDCommpanyDescEntity(Parcel in){
        this.contractor_activity_name = in.readString();
        this.contractor_logo = in.readString();
        this.contractor_id = in.readString();
        this.contractor_company = in.readString();
        this.updated_at = in.readString();
        this.created_at = in.readString();
        this.contractor_activity_desc = in.readString();
        this.contractor_picture = in.readString();

    }

    /**
     * Writes the eight strings in declaration order, with updated_at before created_at. A null
     * string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contractor_activity_name);
        dest.writeString(this.contractor_logo);
        dest.writeString(this.contractor_id);
        dest.writeString(this.contractor_company);
        dest.writeString(this.updated_at);
        dest.writeString(this.created_at);
        dest.writeString(this.contractor_activity_desc);
        dest.writeString(this.contractor_picture);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates an empty instance with every field null.
     */
    public ActivitySJDCommpanyDescEntity(){
        super();
    }

    /**
     * Parameters follow declaration order, so updated_at comes before created_at. All of them are
     * strings, so swapping the two timestamps compiles but stores each in the wrong field.
     */
    public ActivitySJDCommpanyDescEntity(String contractor_activity_name, String contractor_logo, String contractor_id, String contractor_company, String updated_at, String created_at, String contractor_activity_desc, String contractor_picture) {
        this.contractor_activity_name = contractor_activity_name;
        this.contractor_logo = contractor_logo;
        this.contractor_id = contractor_id;
        this.contractor_company = contractor_company;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.contractor_activity_desc = contractor_activity_desc;
        this.contractor_picture = contractor_picture;
    }

    public String getContractor_activity_name() {
        return contractor_activity_name;
    }

    public void setContractor_activity_name(String contractor_activity_name) {
        this.contractor_activity_name = contractor_activity_name;
    }

    public String getContractor_logo() {
        return contractor_logo;
    }

    public void setContractor_logo(String contractor_logo) {
        this.contractor_logo = contractor_logo;
    }

    public String getContractor_id() {
        return contractor_id;
    }

    public void setContractor_id(String contractor_id) {
        this.contractor_id = contractor_id;
    }

    public String getContractor_company() {
        return contractor_company;
    }

    public void setContractor_company(String contractor_company) {
        this.contractor_company = contractor_company;
    }

    /**
     * Last-change time as text; this class never updates it by itself, not even in the setters.
     */
    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContractor_activity_desc() {
        return contractor_activity_desc;
    }

    public void setContractor_activity_desc(String contractor_activity_desc) {
        this.contractor_activity_desc = contractor_activity_desc;
    }

    /**
     * The advertising picture reference is kept apart from contractor_logo, and the two are
     * parceled independently.
     */
    public String getContractor_picture() {
        return contractor_picture;
    }

    public void setContractor_picture(String contractor_picture) {
        this.contractor_picture = contractor_picture;
    }

    /**
     * Prints all eight fields for logging, with nulls shown as 'null'.
     */
    @Override
    public String toString() {
        return "ActivitySJDCommpanyDescEntity{" +
                "contractor_activity_name='" + contractor_activity_name + '\'' +
                ", contractor_logo='" + contractor_logo + '\'' +
                ", contractor_id='" + contractor_id + '\'' +
                ", contractor_company='" + contractor_company + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", contractor_activity_desc='" + contractor_activity_desc + '\'' +
                ", contractor_picture='" + contractor_picture + '\'' +
                '}';
    }
}
