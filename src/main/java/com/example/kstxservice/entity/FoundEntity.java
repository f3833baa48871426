/*
 * Holds four strings (a URL, a creation time, a name and a status) and moves them across Parcel
 * boundaries. The Parcel constructor and writeToParcel use the same order: find_url, created_at,
 * find_name, status. CREATOR connects that constructor to Android's Parcelable lookup. Changing
 * the order on one side without the other would shift every value into the wrong field.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FoundEntity implements Parcelable {
    private String find_url;
    private String created_at;
    private String find_name;
    private String status;

    /**
     * Reads the fields in the exact order writeToParcel writes them, and a null string that was
     * written comes back as null.
     */
    public FoundEntity(Parcel in) {
        this.find_url = in.readString();
        this.created_at = in.readString();
        this.find_name = in.readString();
        this.status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.find_url);
        dest.writeString(this.created_at);
        dest.writeString(this.find_name);
        dest.writeString(this.status);
    }

    public FoundEntity() {
        super();
    }

    /**
     * The parameter order puts status first, unlike the field and Parcel order, so callers must
     * pass status, url, created_at, name.
     */
    public FoundEntity(String status, String find_url, String created_at, String find_name) {
        super();
        this.status = status;
        this.find_url = find_url;
        this.created_at = created_at;
        this.find_name = find_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFind_url() {
        return find_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getFind_name() {
        return find_name;
    }

    public String getStatus() {
        return status;
    }

    public void setFind_url(String find_url) {
        this.find_url = find_url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setFind_name(String find_name) {
        this.find_name = find_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public static final Creator<FoundEntity> CREATOR = new Creator<FoundEntity>() {
        @Override
        public FoundEntity createFromParcel(Parcel in) {
            return new FoundEntity(in);
        }

        @Override
        public FoundEntity[] newArray(int size) {
            return new FoundEntity[size];
        }
    };

    /**
     * Each string value is quoted, so a null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "FoundEntity{" +
                "find_url='" + find_url + '\'' +
                ", created_at='" + created_at + '\'' +
                ", find_name='" + find_name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
