/*
 * Represents one catalogue entry: an item id, a title and a local isReading flag. It is passed as
 * a Parcelable and sorted by id. The flag is parceled as a single byte after the two strings.
 * compareTo orders entries by the ints StrUtil.getZeroInt derives from the id strings, so sorting
 * follows those numbers rather than string order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.example.kstxservice.utils.StrUtil;

/**
 * *****************
 * 课程目录
 * *****************
 */
public class BookCatalogueEntity implements Parcelable, Comparable<BookCatalogueEntity> {

    /**
     * ebook_item_id              目录id
     */

    private String ebook_item_id;
    private String ebook_item_title;
//    本地用
    private boolean isReading;

    /**
     * Reads the two strings and then the flag byte, matching writeToParcel's order.
     */
    public BookCatalogueEntity(Parcel in) {
        ebook_item_id = in.readString();
        ebook_item_title = in.readString();
        isReading = in.readByte() != 0;
    }

    public BookCatalogueEntity() {
    }

    /**
     * Public static CREATOR the framework finds by name during unparceling.
     */
    public static Creator<BookCatalogueEntity> CREATOR = new Creator<BookCatalogueEntity>() {
        @Override
        public BookCatalogueEntity createFromParcel(Parcel in) {
            return new BookCatalogueEntity(in);
        }

        @Override
        public BookCatalogueEntity[] newArray(int size) {
            return new BookCatalogueEntity[size];
        }
    };

    /**
     * The flag must stay last so the Parcel constructor's readByte lines up with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ebook_item_id);
        dest.writeString(ebook_item_title);
        dest.writeByte((byte) (isReading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves isReading at its default false.
     */
    public BookCatalogueEntity(String ebook_item_id, String ebook_item_title) {
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
    }

    public BookCatalogueEntity(String ebook_item_id, String ebook_item_title, boolean isReading) {
        this.ebook_item_id = ebook_item_id;
        this.ebook_item_title = ebook_item_title;
        this.isReading = isReading;
    }

    public boolean isReading() {
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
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

    @Override
    public String toString() {
        return "BookCatalogueEntity{" +
                "ebook_item_id='" + ebook_item_id + '\'' +
                ", ebook_item_title='" + ebook_item_title + '\'' +
                ", isReading=" + isReading +
                '}';
    }

    /**
     * 按照目录id正向排序
     */
    @Override
    public int compareTo(@NonNull BookCatalogueEntity entity) {
        // Integer.compare returns the sign of the difference between the two derived ints. Under a
        // stable sort such as Collections.sort, entries whose ids map to the same int keep their
        // input order.
        return Integer.compare(StrUtil.getZeroInt(ebook_item_id), StrUtil.getZeroInt(entity.getEbook_item_id()));
    }
}
