/*
 * Represents one item of spoken-language e-book content: id, title, index, body text, link and two
 * timestamps, all kept as strings. writeToParcel sends the seven strings in declaration order, and
 * the Parcel constructor reads them back in that same order. CREATOR connects the two when the
 * platform rebuilds an object from a Parcel. The seven-argument constructor and the setters fill
 * the same fields without any checks.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

//口语电子内容
public class OralEbookEnttity implements Parcelable{

    private String updated_at;
    private String ebook_item_id;
    private String ebook_item_title;
    private String created_at;
    /**
     * Held as text rather than a number, so comparing two values as strings orders "10" before
     * "9".
     */
    private String ebook_item_index;
    private String ebook_content;
    private String ebook_url;

    /**
     * createFromParcel passes the Parcel to the public constructor, and newArray returns a
     * null-filled array of the given size.
     */
    public static Creator<OralEbookEnttity> CREATOR =new Creator<OralEbookEnttity>() {
        @Override
        public OralEbookEnttity createFromParcel(Parcel source) {
            return new OralEbookEnttity(source);
        }

        @Override
        public OralEbookEnttity[] newArray(int size) {
            return new OralEbookEnttity[size];
        }
    };

    /**
     * 实现序列化
     * @param dest
     * @param flags
     *
     * 数据序列化反序列话的顺序要保持一致
     */
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, from updated_at first to ebook_url last. Inserting a
        // field in one method but not the other shifts every later value by one.
        dest.writeString(updated_at);
        dest.writeString(ebook_item_id);
        dest.writeString(ebook_item_title);
        dest.writeString(created_at);
        dest.writeString(ebook_item_index);
        dest.writeString(ebook_content);
        dest.writeString(ebook_url);
    }

    //反序列化
    public OralEbookEnttity(Parcel in) {
        // Reads the same seven strings in the same order as writeToParcel; a null written there
        // comes back as null.
        this.updated_at = in.readString();
        this.ebook_item_id = in.readString();
        this.ebook_item_title = in.readString();
        this.created_at = in.readString();
        this.ebook_item_index = in.readString();
        this.ebook_content = in.readString();
        this.ebook_url = in.readString();
    }


    public OralEbookEnttity() {
    }

    /**
     * Parameters follow the field order. Every one is a String, so the compiler cannot catch two
     * arguments swapped by position.
     */
    public OralEbookEnttity(String updated_at, String ebook_item_id, String ebook_item_title, String created_at, String ebook_item_index, String ebook_content, String ebook_url) {
        this.updated_at = updated_at;
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.created_at = created_at;
        this.ebook_item_index = ebook_item_index;
        this.ebook_content = ebook_content;
        this.ebook_url = ebook_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getUpdated_at() {
        return updated_at;
    }

    public String getEbook_item_id() {
        return ebook_item_id;
    }

    public String getEbook_item_title() {
        return ebook_item_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getEbook_item_index() {
        return ebook_item_index;
    }

    public String getEbook_content() {
        return ebook_content;
    }

    public String getEbook_url() {
        return ebook_url;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setEbook_item_id(String ebook_item_id) {
        this.ebook_item_id = ebook_item_id;
    }

    public void setEbook_item_title(String ebook_item_title) {
        this.ebook_item_title = ebook_item_title;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEbook_item_index(String ebook_item_index) {
        this.ebook_item_index = ebook_item_index;
    }

    public void setEbook_content(String ebook_content) {
        this.ebook_content = ebook_content;
    }

    public void setEbook_url(String ebook_url) {
        this.ebook_url = ebook_url;
    }

    @Override
    public String toString() {
        return "OralEbookEnttity{" +
                "updated_at='" + updated_at + '\'' +
                ", ebook_item_id='" + ebook_item_id + '\'' +
                ", ebook_item_title='" + ebook_item_title + '\'' +
                ", created_at='" + created_at + '\'' +
                ", ebook_item_index='" + ebook_item_index + '\'' +
                ", ebook_content='" + ebook_content + '\'' +
                ", ebook_url='" + ebook_url + '\'' +
                '}';
    }
}
