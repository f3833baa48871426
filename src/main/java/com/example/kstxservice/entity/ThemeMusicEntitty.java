/*
 * Holds one music theme, with its picture and text, the theme's default track and the track that
 * was chosen, and passes it between screens as a Parcelable. The flags isSelect and isMoreOption
 * travel as bytes after seven strings. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music theme with its default and the chosen background music; moreOption marks the "more" tile.
 */
public class ThemeMusicEntitty implements Parcelable {
    private String theme_id;
    private String theme_picture;
    private String subject_content;
    /**
     * The default track and the selected track live in separate fields with independent setters,
     * so setting selectMusicID or selectMusicName leaves the defult values unchanged.
     */
    private String defultMusicID;
    private String defultMusicName;
    private String selectMusicID;
    private String selectMusicName;
    private boolean isSelect;
    private boolean isMoreOption;

    public ThemeMusicEntitty() {
    }

    /**
     * Seven strings come first, then two bytes, and each non-zero byte reads as true. Reordering
     * either method shifts every later value.
     */
    protected ThemeMusicEntitty(Parcel in) {
        this.theme_id = in.readString();
        this.theme_picture = in.readString();
        this.subject_content = in.readString();
        this.defultMusicID = in.readString();
        this.defultMusicName = in.readString();
        this.selectMusicID = in.readString();
        this.selectMusicName = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isMoreOption = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: theme_id, theme_picture, subject_content, defultMusicID, defultMusicName,
        // selectMusicID, selectMusicName, then isSelect and isMoreOption as 1 or 0.
        dest.writeString(this.theme_id);
        dest.writeString(this.theme_picture);
        dest.writeString(this.subject_content);
        dest.writeString(this.defultMusicID);
        dest.writeString(this.defultMusicName);
        dest.writeString(this.selectMusicID);
        dest.writeString(this.selectMusicName);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMoreOption ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild themes from an Intent extra or Bundle; newArray returns
     * an array of nulls.
     */
    public static final Creator<ThemeMusicEntitty> CREATOR = new Creator<ThemeMusicEntitty>() {
        @Override
        public ThemeMusicEntitty createFromParcel(Parcel source) {
            return new ThemeMusicEntitty(source);
        }

        @Override
        public ThemeMusicEntitty[] newArray(int size) {
            return new ThemeMusicEntitty[size];
        }
    };

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_picture() {
        return theme_picture;
    }

    public void setTheme_picture(String theme_picture) {
        this.theme_picture = theme_picture;
    }

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
    }

    public String getDefultMusicID() {
        return defultMusicID;
    }

    public void setDefultMusicID(String defultMusicID) {
        this.defultMusicID = defultMusicID;
    }

    public String getDefultMusicName() {
        return defultMusicName;
    }

    public void setDefultMusicName(String defultMusicName) {
        this.defultMusicName = defultMusicName;
    }

    public String getSelectMusicID() {
        return selectMusicID;
    }

    public void setSelectMusicID(String selectMusicID) {
        this.selectMusicID = selectMusicID;
    }

    public String getSelectMusicName() {
        return selectMusicName;
    }

    public void setSelectMusicName(String selectMusicName) {
        this.selectMusicName = selectMusicName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isMoreOption() {
        return isMoreOption;
    }

    public void setMoreOption(boolean isMoreOption) {
        this.isMoreOption = isMoreOption;
    }
}
