/*
 * Carries one message fetched from a server as eight strings: ids, a title, the content, a link, a
 * photo URL, and created and updated times. An instance can be built empty, from all eight values,
 * or from a Parcel through CREATOR. writeToParcel writes the same eight strings in the same order
 * that the Parcel constructor reads them. Any field may be null, since nothing here checks them.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务端获取的消息实体类
 */

public class OtherMessageEntity implements Parcelable {
    /**
     * Android uses this to rebuild instances and arrays from a Parcel; newArray returns an array
     * of nulls with the given size.
     */
    public static Creator<OtherMessageEntity> CREATOR = new Creator<OtherMessageEntity>() {
        @Override
        public OtherMessageEntity createFromParcel(Parcel source) {
            return new OtherMessageEntity(source);
        }

        @Override
        public OtherMessageEntity[] newArray(int i) {
            return new OtherMessageEntity[i];
        }
    };
    /**
     * The getter, setter, toString and both parcel methods use this field name as it stands.
     */
    private String meaasge_detail_id;
    private String message_content;
    private String updated_at;
    private String message_title;
    private String link_url;
    private String created_at;
    private String message_id;
    private String photo_url;

    public OtherMessageEntity() {
    }

    /**
     * The read order must match writeToParcel exactly, because each readString takes the next
     * string. Swapping two lines would silently swap their values.
     */
    public OtherMessageEntity(Parcel source) {
        this.meaasge_detail_id = source.readString();
        this.message_content = source.readString();
        this.updated_at = source.readString();
        this.message_title = source.readString();
        this.link_url = source.readString();
        this.created_at = source.readString();
        this.message_id = source.readString();
        this.photo_url = source.readString();
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor, so a new field must be added at the same
        // position on both sides.
        dest.writeString(this.meaasge_detail_id);
        dest.writeString(this.message_content);
        dest.writeString(this.updated_at);
        dest.writeString(this.message_title);
        dest.writeString(this.link_url);
        dest.writeString(this.created_at);
        dest.writeString(this.message_id);
        dest.writeString(this.photo_url);
    }

    /**
     * All eight arguments are strings in field order, so a swapped argument still compiles.
     */
    public OtherMessageEntity(String meaasge_detail_id, String message_content, String updated_at, String message_title, String link_url, String created_at, String message_id, String photo_url) {
        this.meaasge_detail_id = meaasge_detail_id;
        this.message_content = message_content;
        this.updated_at = updated_at;
        this.message_title = message_title;
        this.link_url = link_url;
        this.created_at = created_at;
        this.message_id = message_id;
        this.photo_url = photo_url;
    }

    public String getMeaasge_detail_id() {
        return meaasge_detail_id;
    }

    public void setMeaasge_detail_id(String meaasge_detail_id) {
        this.meaasge_detail_id = meaasge_detail_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    @Override
    public String toString() {
        // Every field is wrapped in quotes, so a null field prints as 'null'.
        return "OtherMessageEntity{" +
                "meaasge_detail_id='" + meaasge_detail_id + '\'' +
                ", message_content='" + message_content + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", message_title='" + message_title + '\'' +
                ", link_url='" + link_url + '\'' +
                ", created_at='" + created_at + '\'' +
                ", message_id='" + message_id + '\'' +
                ", photo_url='" + photo_url + '\'' +
                '}';
    }


}
