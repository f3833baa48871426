/*
 * Image record that is both a LiteOrm row in table "SingleImageModel" and an Android Parcelable.
 * Its id comes from the caller, not the database. The parcel writer and the Parcel constructor
 * must keep the same field order: id, path, isPicked as a byte, then date. isThisImage compares
 * paths without regard to case.
 */
package com.example.kstxservice.photos;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table(value = "SingleImageModel")
public class SingleImageModel implements Parcelable {

    /**
     * Android finds this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static Parcelable.Creator<SingleImageModel> CREATOR = new Parcelable.Creator<SingleImageModel>() {
        public SingleImageModel createFromParcel(Parcel source) {
            return new SingleImageModel(source);
        }
        public SingleImageModel[] newArray(int size) {
            return new SingleImageModel[size];
        }
    };

    /**
     * BY_MYSELF means LiteOrm does not generate the key, so id must be set before the object is
     * saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public long id;
    public String path;
    public boolean isPicked;
    public long date;

    public SingleImageModel(String path, boolean isPicked, long date, long id) {
        this.path = path;
        this.isPicked = isPicked;
        this.date = date;
        this.id = id;
    }

    public SingleImageModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.path);
        // The boolean is written as the byte 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isPicked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must follow writeToParcel's order exactly, or later fields get misaligned values.
     */
    public SingleImageModel(Parcel in) {
        this.id = in.readLong();
        this.path = in.readString();
        this.isPicked = in.readByte() != 0;
        this.date = in.readLong();
    }

    public long getId(){return id;}

    public String getPath() {
        return path;
    }

    public boolean isPicked() {
        return isPicked;
    }


    public long getDate() {
        return date;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isThisImage(String imagePath) {

        // Case-insensitive, so "/a/B.JPG" matches "/a/b.jpg"; a null imagePath gives false, but
        // path itself must be set first.
        return path.equalsIgnoreCase(imagePath);
    }

    @Override
    public String toString() {
        return "SingleImageModel{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", isPicked=" + isPicked +
                ", date=" + date +
                '}';
    }
}
