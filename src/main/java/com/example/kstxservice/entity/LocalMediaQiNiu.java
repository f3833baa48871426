/*
 * Extends the picture library's LocalMedia with two extra strings, a path and a size, and keeps
 * them through parceling by appending them after the parent's own data. The subclass creator
 * rebuilds instances of this type, so the extra fields survive.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

public class LocalMediaQiNiu extends LocalMedia {

    private String qiNiuPath;
    private String qiNiuSize;

    /**
     * Returns the literal name of the qiNiuPath field, so renaming that field means updating this
     * string too.
     */
    public static String getQiNiuPathFieldName() {
        return "qiNiuPath";
    }

    public LocalMediaQiNiu() {

    }

    public LocalMediaQiNiu(String qiNiuPath) {
        this.qiNiuPath = qiNiuPath;
    }

    public LocalMediaQiNiu(String qiNiuPath, String qiNiuSize) {
        this.qiNiuPath = qiNiuPath;
        this.qiNiuSize = qiNiuSize;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must be written first because the Parcel constructor calls super(in)
        // before it reads the two extra strings; reversing either side shifts every value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.qiNiuPath);
        dest.writeString(this.qiNiuSize);
    }

    protected LocalMediaQiNiu(Parcel in) {
        super(in);
        this.qiNiuPath = in.readString();
        this.qiNiuSize = in.readString();
    }

    /**
     * Declares a creator for this subclass, so unparceling yields a LocalMediaQiNiu with its extra
     * fields rather than only the parent's data.
     */
    public static final Parcelable.Creator<LocalMediaQiNiu> CREATOR = new Parcelable.Creator<LocalMediaQiNiu>() {
        @Override
        public LocalMediaQiNiu createFromParcel(Parcel source) {
            return new LocalMediaQiNiu(source);
        }

        @Override
        public LocalMediaQiNiu[] newArray(int size) {
            return new LocalMediaQiNiu[size];
        }
    };

    public String getQiNiuPath() {
        return qiNiuPath;
    }

    public void setQiNiuPath(String qiNiuPath) {
        this.qiNiuPath = qiNiuPath;
    }

    public String getQiNiuSize() {
        return qiNiuSize;
    }

    public void setQiNiuSize(String qiNiuSize) {
        this.qiNiuSize = qiNiuSize;
    }

    @Override
    public String toString() {
        // The parent's text comes first, and this class's fields are appended directly after it
        // with no separator.
        return super.toString() + "LocalMediaQiNiu{" +
                "qiNiuPath='" + qiNiuPath + '\'' +
                ", qiNiuSize='" + qiNiuSize + '\'' +
                '}';
    }
}
