/*
 * Represents one chapter of a catalogue and carries it as a Parcelable. A chapter has an owning
 * account id, an item id, a title, two timestamps, the full text content and a long begin
 * position. The Parcel constructor and writeToParcel share a fixed seven-field order, with begin
 * written last as a long. compareTo orders chapters by the ints StrUtil.getZeroInt derives from
 * their item ids, the same ordering BookCatalogueEntity uses.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.example.kstxservice.utils.StrUtil;

/**
 * *****************
 * 课程目录章节
 * *****************
 */

public class BookChapter implements Parcelable, Comparable<BookChapter> {

    public BookChapter() {
    }

/**
 * ebook_item_id : 目录id
 */

    private String account_id;
    private String updated_at;
    private String ebook_item_id;
    private String ebook_item_title;
    private String created_at;
    private String ebook_content;
    /**
     * Primitive long, so it is 0 after the empty or six-argument constructor.
     */
    private long begin;//书签

    /**
     * Final here, so the framework-visible CREATOR cannot be reassigned.
     */
    public static final Creator<BookChapter> CREATOR = new Creator<BookChapter>() {
        @Override
        public BookChapter createFromParcel(Parcel in) {
            return new BookChapter(in);
        }

        @Override
        public BookChapter[] newArray(int size) {
            return new BookChapter[size];
        }
    };



    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Reads the six strings and then the long, in writeToParcel's order. The long must stay last
     * on both sides.
     */
    public BookChapter(Parcel in) {
        account_id = in.readString();
        updated_at = in.readString();
        ebook_item_id = in.readString();
        ebook_item_title = in.readString();
        created_at = in.readString();
        ebook_content = in.readString();
        begin = in.readLong();
    }

    /**
     * ebook_content is written whole, so long chapter text adds directly to the size of any Intent
     * or Bundle that carries this object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account_id);
        dest.writeString(updated_at);
        dest.writeString(ebook_item_id);
        dest.writeString(ebook_item_title);
        dest.writeString(created_at);
        dest.writeString(ebook_content);
        dest.writeLong(begin);
    }



    /**
     * Leaves begin at 0.
     */
    public BookChapter(String account_id, String updated_at, String ebook_item_id, String ebook_item_title, String created_at, String ebook_content) {
        this.account_id = account_id;
        this.updated_at = updated_at;
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.created_at = created_at;
        this.ebook_content = ebook_content;
    }

    /**
     * begin is a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public BookChapter(String account_id, String updated_at, String ebook_item_id, String ebook_item_title, String created_at, String ebook_content, Long begin) {
        this.account_id = account_id;
        this.updated_at = updated_at;
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.created_at = created_at;
        this.ebook_content = ebook_content;
        this.begin = begin;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getEbook_item_id() {
        return ebook_item_id;
    }

    public void setEbook_item_id(String ebook_item_id) {
        this.ebook_item_id = ebook_item_id;
    }

    public String getEbook_item_title() {
        return ebook_item_title;
    }

    public void setEbook_item_title(String ebook_item_title) {
        this.ebook_item_title = ebook_item_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEbook_content() {
        return ebook_content;
    }

    public void setEbook_content(String ebook_content) {
        this.ebook_content = ebook_content;
    }

    public long getBegin() {
        return begin;
    }

    /**
     * Takes a boxed Long and unboxes it, so a null argument throws NullPointerException rather
     * than clearing the position.
     */
    public void setBegin(Long begin) {
        this.begin = begin;
    }

    @Override
    public String toString() {
        return "BookChapter{" +
                "account_id='" + account_id + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ebook_item_id='" + ebook_item_id + '\'' +
                ", ebook_item_title='" + ebook_item_title + '\'' +
                ", created_at='" + created_at + '\'' +
                ", ebook_content='" + ebook_content + '\'' +
                ", begin='" + begin + '\'' +
                '}';
    }

    /**
     * 按照目录id正向排序
     */
    @Override
    public int compareTo(@NonNull BookChapter chapter) {
        // Boxes the left id's int and compares it with the right one. The result has the same sign
        // as Integer.compare, giving ascending order by derived id.
        return Integer.valueOf(StrUtil.getZeroInt(ebook_item_id)).compareTo(StrUtil.getZeroInt(chapter.getEbook_item_id()));
    }
}
