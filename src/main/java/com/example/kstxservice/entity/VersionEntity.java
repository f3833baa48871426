/*
 * Carries one app version record as seven strings and lets Android pass it between components
 * through a Parcel. The Parcel constructor and writeToParcel handle the fields in the same order.
 * CREATOR is what the framework calls to rebuild an instance from a parcel. A new field has to go
 * in at the same position in both methods, or later values shift into the wrong fields.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionEntity implements Parcelable {

    private String upload_url;
    /**
     * 新版本内容描述
     */
    private String version_content;
    private String created_at;
    /**
     * 版本id
     */
    private String version_id;
    private String updated_at;
    /**
     * 版本号
     */
    private String official_version;
    /**
     * 升级类型
     */
    private String type;

    public VersionEntity() {
    }

    /**
     * Sets all seven fields directly. Any argument may be null, and every method of this class,
     * including parceling, accepts null fields.
     */
    public VersionEntity(String upload_url, String version_content, String created_at, String version_id, String updated_at, String official_version, String type) {
        this.upload_url = upload_url;
        this.version_content = version_content;
        this.created_at = created_at;
        this.version_id = version_id;
        this.updated_at = updated_at;
        this.official_version = official_version;
        this.type = type;
    }

    /**
     * Reads the seven strings back in exactly the order writeToParcel wrote them. Every entry is a
     * string, so reading out of order would not fail; it would silently swap values such as
     * created_at and version_id.
     */
    public VersionEntity(Parcel in) {
        upload_url = in.readString();
        version_content = in.readString();
        created_at = in.readString();
        version_id = in.readString();
        updated_at = in.readString();
        official_version = in.readString();
        type = in.readString();
    }

    /**
     * Hook the framework uses to unparcel. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of the requested size filled with nulls for the caller to
     * populate.
     */
    public static final Creator<VersionEntity> CREATOR = new Creator<VersionEntity>() {
        @Override
        public VersionEntity createFromParcel(Parcel in) {
            return new VersionEntity(in);
        }

        @Override
        public VersionEntity[] newArray(int size) {
            return new VersionEntity[size];
        }
    };

    public String getUpload_url() {
        return upload_url;
    }

    public String getVersion_content() {
        return version_content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public void setVersion_content(String version_content) {
        this.version_content = version_content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getOfficial_version() {
        return official_version;
    }

    public void setOfficial_version(String official_version) {
        this.official_version = official_version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 because no field is a file descriptor or other object that would need a content
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in declaration order. Null fields are written as well,
     * because Parcel.writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upload_url);
        dest.writeString(version_content);
        dest.writeString(created_at);
        dest.writeString(version_id);
        dest.writeString(updated_at);
        dest.writeString(official_version);
        dest.writeString(type);
    }

    /**
     * Debug text naming every field; a null field shows as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "VersionEntity{" +
                "upload_url='" + upload_url + '\'' +
                ", version_content='" + version_content + '\'' +
                ", created_at='" + created_at + '\'' +
                ", version_id='" + version_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", official_version='" + official_version + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
