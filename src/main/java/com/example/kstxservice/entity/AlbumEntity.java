/*
 * Represents one gallery item with a title, text, two times, a music path and a position. It can
 * be stored through the litesuits ORM, keyed by galary_item_id, and parceled between Android
 * components. A boolean selection flag travels with it, parceled as one byte after the strings.
 * Items sort by serial_number read as a number through compareTo, so a list of them can be ordered
 * with Collections.sort.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Rows live in a table with the fixed name AlbumEntity.
 */
@Table("AlbumEntity")
public class AlbumEntity implements Parcelable, Comparable<AlbumEntity>{
    /**
     * Assigned by the caller rather than generated, so it must be set before saving.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String galary_item_id;
    private String galary_id;
    private String galary_item_title;
    private String galary_item_content;
    private String galary_item_create_time;
    private String photo_time;
    private String music_path;
    private String serial_number;
    /**
     * Selection state, parceled as a single byte after the eight strings.
     */
    private boolean isSelect;

    public static Creator<AlbumEntity> CREATOR = new Creator<AlbumEntity>() {
        @Override
        public AlbumEntity createFromParcel(Parcel source) {
            return new AlbumEntity(source);
        }

        @Override
        public AlbumEntity[] newArray(int size) {
            return new AlbumEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads eight strings and then one byte, where any nonzero value means selected. The order
     * must match writeToParcel exactly, or values land in the wrong fields.
     */
    public AlbumEntity(Parcel in){
        this.galary_item_id = in.readString();
        this.galary_id = in.readString();
        this.galary_item_title = in.readString();
        this.galary_item_content = in.readString();
        this.galary_item_create_time = in.readString();
        this.photo_time = in.readString();
        this.music_path = in.readString();
        this.serial_number = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.galary_item_id);
        dest.writeString(this.galary_id);
        dest.writeString(this.galary_item_title);
        dest.writeString(this.galary_item_content);
        dest.writeString(this.galary_item_create_time);
        dest.writeString(this.photo_time);
        dest.writeString(this.music_path);
        dest.writeString(this.serial_number);
        // Encodes true as 1 and false as 0, which the Parcel constructor decodes with != 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);

    }
    /**
     * All strings start null and isSelect starts false.
     */
    public AlbumEntity(){
        super();
    }


    public AlbumEntity(String galary_item_id, String galary_id, String galary_item_title, String galary_item_content, String galary_item_create_time, String photo_time, String music_path, String serial_number, boolean isSelect) {
        this.galary_item_id = galary_item_id;
        this.galary_id = galary_id;
        this.galary_item_title = galary_item_title;
        this.galary_item_content = galary_item_content;
        this.galary_item_create_time = galary_item_create_time;
        this.photo_time = photo_time;
        this.music_path = music_path;
        this.serial_number = serial_number;
        this.isSelect = isSelect;
    }

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getGalary_item_id() {
        return galary_item_id;
    }

    public void setGalary_item_id(String galary_item_id) {
        this.galary_item_id = galary_item_id;
    }

    public void setGalary_item_title(String galary_item_title) {
        this.galary_item_title = galary_item_title;
    }

    public void setGalary_item_content(String galary_item_content) {
        this.galary_item_content = galary_item_content;
    }

    public void setGalary_item_create_time(String galary_item_create_time) {
        this.galary_item_create_time = galary_item_create_time;
    }

    public String getGalary_item_title() {
        return galary_item_title;
    }

    public String getGalary_item_content() {
        return galary_item_content;
    }

    public String getGalary_item_create_time() {
        return galary_item_create_time;
    }

    /**
     * Returns a string equal to the name of the primary-key field galary_item_id; renaming that
     * field without changing this string makes the two disagree.
     */
    public static String getGalary_Item_IdName (){
        return "galary_item_id";
    }

    public String getPhoto_time() {
        return photo_time;
    }

    public void setPhoto_time(String photo_time) {
        this.photo_time = photo_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    /**
     * Stores the value as given; compareTo later needs it to be an integer string.
     */
    public void setSerial_number(String serial_num) {
        this.serial_number = serial_num;
    }

    @Override
    public String toString() {
        return "AlbumEntity{" +
                "galary_item_id='" + galary_item_id + '\'' +
                ", galary_id='" + galary_id + '\'' +
                ", galary_item_title='" + galary_item_title + '\'' +
                ", galary_item_content='" + galary_item_content + '\'' +
                ", galary_item_create_time='" + galary_item_create_time + '\'' +
                ", photo_time='" + photo_time + '\'' +
                ", music_path='" + music_path + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Orders items by serial_number compared as integers, not as text. For "2" and "10" it parses
     * 2 and 10 and returns a negative value, so "2" sorts first, whereas a text comparison would
     * put "10" first. Both serial numbers must be non-null decimal integers within int range,
     * otherwise Integer.parseInt throws NumberFormatException and the sort fails.
     */
    @Override
    public int compareTo(AlbumEntity another) {
        return Integer.compare(Integer.parseInt(serial_number), Integer.parseInt(another.getSerial_number()));
    }
}
