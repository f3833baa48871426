/*
 * Carries one entry of a message list as thirteen text fields and passes it between Android
 * components as a Parcelable. Instances are filled by the all-field constructor or by setters.
 * writeToParcel flattens the fields in declaration order, and CREATOR rebuilds them through the
 * Parcel constructor, which reads that same order back. No field is checked or converted, so even
 * the numeric-looking values stay Strings.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageListEntity implements Parcelable{
    /**
     * Thirteen fields, all Strings; their declaration order matches both the parcel order and the
     * full constructor's parameter order.
     */
    private String message_number;
    private String message_title;
    private String created_at;
    private String message_id;
    private String hint_id;
    private String type;
    private String message_created_at;
    private String hint_content;
    private String event_type;
    private String updated_at;
    private String link_url;
    private String photo_url;
    private String unread_message_number;


    /**
     * Android looks this up by name when it unmarshals this type; it builds each instance through
     * the public Parcel constructor.
     */
    public static Parcelable.Creator<MessageListEntity> CREATOR = new Parcelable.Creator<MessageListEntity>() {


        @Override
        public MessageListEntity createFromParcel(Parcel source) {
            return new MessageListEntity(source);
        }

        @Override
        public MessageListEntity[] newArray(int size) {
            return new MessageListEntity[size];
        }
    };

    /**
     * Creates an entry with all thirteen fields null.
     */
    public MessageListEntity(){

    }

    /**
     * The read order mirrors writeToParcel field for field, and a null written on one side comes
     * back as null here. Because this constructor is public, code can also call it directly with
     * any Parcel positioned at the start of such a record.
     */
    public MessageListEntity(Parcel source) {

        message_number = source.readString();
        message_title = source.readString();
        created_at = source.readString();
        message_id = source.readString();
        hint_id = source.readString();
        type = source.readString();
        message_created_at = source.readString();
        hint_content = source.readString();
        event_type = source.readString();
        updated_at = source.readString();
        link_url = source.readString();
        photo_url = source.readString();
        unread_message_number = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes thirteen strings in declaration order. If a string is inserted into this list
        // without the same change in the Parcel constructor, each later field reads its
        // neighbour's value: a string added after message_id only here would end up in hint_id and
        // push hint_id's value into type.
        dest.writeString(message_number);
        dest.writeString(message_title);
        dest.writeString(created_at);
        dest.writeString(message_id);
        dest.writeString(hint_id);
        dest.writeString(type);
        dest.writeString(message_created_at);
        dest.writeString(hint_content);
        dest.writeString(event_type);
        dest.writeString(updated_at);
        dest.writeString(link_url);
        dest.writeString(photo_url);
        dest.writeString(unread_message_number);
    }


    /**
     * Parameters follow declaration order; since all are Strings, passing two of them swapped
     * compiles and only shows up as wrong data.
     */
    public MessageListEntity(String message_number, String message_title, String created_at, String message_id, String hint_id, String type, String message_created_at, String hint_content, String event_type, String updated_at, String link_url, String photo_url, String unread_message_number) {
        this.message_number = message_number;
        this.message_title = message_title;
        this.created_at = created_at;
        this.message_id = message_id;
        this.hint_id = hint_id;
        this.type = type;
        this.message_created_at = message_created_at;
        this.hint_content = hint_content;
        this.event_type = event_type;
        this.updated_at = updated_at;
        this.link_url = link_url;
        this.photo_url = photo_url;
        this.unread_message_number = unread_message_number;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled form carries no file descriptors.
        return 0;
    }

    public String getMessage_number() {
        return message_number;
    }

    public void setMessage_number(String message_number) {
        this.message_number = message_number;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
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

    public String getHint_id() {
        return hint_id;
    }

    public void setHint_id(String hint_id) {
        this.hint_id = hint_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage_created_at() {
        return message_created_at;
    }

    public void setMessage_created_at(String message_created_at) {
        this.message_created_at = message_created_at;
    }

    public String getHint_content() {
        return hint_content;
    }

    public void setHint_content(String hint_content) {
        this.hint_content = hint_content;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getUnread_message_number() {
        return unread_message_number;
    }

    public void setUnread_message_number(String unread_message_number) {
        this.unread_message_number = unread_message_number;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields with their values quoted, printing null fields as 'null'.
        return "MessageListEntity{" +
                "message_number='" + message_number + '\'' +
                ", message_title='" + message_title + '\'' +
                ", created_at='" + created_at + '\'' +
                ", message_id='" + message_id + '\'' +
                ", hint_id='" + hint_id + '\'' +
                ", type='" + type + '\'' +
                ", message_created_at='" + message_created_at + '\'' +
                ", hint_content='" + hint_content + '\'' +
                ", event_type='" + event_type + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", link_url='" + link_url + '\'' +
                ", photo_url='" + photo_url + '\'' +
                ", unread_message_number='" + unread_message_number + '\'' +
                '}';
    }
}
