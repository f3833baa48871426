/*
 * Describes one complaint reason as three strings, an id, a display name and a creation value, and
 * passes it between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor both go id, name, created_at and must keep that shared order; CREATOR is how the
 * framework reaches that constructor.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 投诉原因实体类
 */
public class ComplaintReasonEntity implements Parcelable {

    /**
     * complain_standard_id : 1
     * name : 投诉服务态度
     * created_at : -62167334087
     */

    private String complain_standard_id;
    private String name;
    private String created_at;

    public String getComplain_standard_id() {
        return complain_standard_id;
    }

    public void setComplain_standard_id(String complain_standard_id) {
        this.complain_standard_id = complain_standard_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        return "ComplaintReasonEntity{" +
                "complain_standard_id='" + complain_standard_id + '\'' +
                ", name='" + name + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }

    /**
     * No field is a file descriptor, so there are no content flags to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.complain_standard_id);
        dest.writeString(this.name);
        dest.writeString(this.created_at);
    }

    public ComplaintReasonEntity() {
    }

    /**
     * Reads the three strings back in the order writeToParcel wrote them; swapping any two reads
     * would put each value into the wrong field.
     */
    protected ComplaintReasonEntity(Parcel in) {
        this.complain_standard_id = in.readString();
        this.name = in.readString();
        this.created_at = in.readString();
    }

    /**
     * newArray only allocates the array; each slot starts null.
     */
    public static final Creator<ComplaintReasonEntity> CREATOR = new Creator<ComplaintReasonEntity>() {
        @Override
        public ComplaintReasonEntity createFromParcel(Parcel source) {
            return new ComplaintReasonEntity(source);
        }

        @Override
        public ComplaintReasonEntity[] newArray(int size) {
            return new ComplaintReasonEntity[size];
        }
    };
}
