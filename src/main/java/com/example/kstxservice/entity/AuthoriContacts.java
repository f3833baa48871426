/*
 * Holds one contact record as six strings: position, name, phone, id and two timestamps. It is
 * passed through Intents or Bundles as a Parcelable. The Parcel constructor and writeToParcel
 * share a fixed field order. The two-argument constructor fills only name and phone, leaving the
 * other four fields null until their setters are called.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * *****************
 * 联系人
 * *****************
 */
public class AuthoriContacts implements Parcelable {

    public AuthoriContacts() {
    }

    private String linkman_position;
    private String updated_at;
    private String linkman_id;
    private String link_phone;
    private String created_at;
    private String link_name;

    /**
     * Reads the six strings in the same order writeToParcel writes them. Any change to one
     * method's order must be mirrored in the other, or values shift into neighbouring fields.
     */
    public AuthoriContacts(Parcel in) {
        linkman_position = in.readString();
        updated_at = in.readString();
        linkman_id = in.readString();
        link_phone = in.readString();
        created_at = in.readString();
        link_name = in.readString();
    }

    /**
     * Looked up by the framework under the name CREATOR when unparceling. It must remain a public
     * static field of that name.
     */
    public static Creator<AuthoriContacts> CREATOR = new Creator<AuthoriContacts>() {
        @Override
        public AuthoriContacts createFromParcel(Parcel in) {
            return new AuthoriContacts(in);
        }

        @Override
        public AuthoriContacts[] newArray(int size) {
            return new AuthoriContacts[size];
        }
    };

    /**
     * writeString accepts null, so instances built with the two-argument constructor parcel their
     * four unset fields as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkman_position);
        dest.writeString(updated_at);
        dest.writeString(linkman_id);
        dest.writeString(link_phone);
        dest.writeString(created_at);
        dest.writeString(link_name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }

    /**
     * Sets every field directly, in the same order as the parcel layout.
     */
    public AuthoriContacts(String linkman_position, String updated_at, String linkman_id, String link_phone, String created_at, String link_name) {
        this.linkman_position = linkman_position;
        this.updated_at = updated_at;
        this.linkman_id = linkman_id;
        this.link_phone = link_phone;
        this.created_at = created_at;
        this.link_name = link_name;
    }

    /**
     * Takes name first and phone second. Swapping the two arguments at a call site compiles
     * silently, because both are strings, and stores them crosswise.
     */
    public AuthoriContacts(String link_name, String link_phone) {
        this.link_phone = link_phone;
        this.link_name = link_name;
    }

    public String getLinkman_position() {
        return linkman_position;
    }

    public void setLinkman_position(String linkman_position) {
        this.linkman_position = linkman_position;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getLinkman_id() {
        return linkman_id;
    }

    public void setLinkman_id(String linkman_id) {
        this.linkman_id = linkman_id;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLink_name() {
        return link_name;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    @Override
    public String toString() {
        return "AuthoriContacts{" +
                "linkman_position='" + linkman_position + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", linkman_id='" + linkman_id + '\'' +
                ", link_phone='" + link_phone + '\'' +
                ", created_at='" + created_at + '\'' +
                ", link_name='" + link_name + '\'' +
                '}';
    }
}
