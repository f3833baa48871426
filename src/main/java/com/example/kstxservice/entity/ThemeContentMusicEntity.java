/*
 * Holds one theme background-music record: fourteen string fields plus three boolean flags,
 * isSelect, isCollect and isPause, which are set through setters or the full constructor.
 * getMusicPath is the one getter that transforms its value, turning a stored relative path into an
 * absolute address. The record is Parcelable: writeToParcel writes the fourteen strings and then
 * the three flags as bytes, and the Parcel constructor, used by CREATOR, reads them back in the
 * same order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * 主题配乐
 */

public class ThemeContentMusicEntity implements Parcelable {

    /**使用音乐*/
    public static final String USE_MUSIC = "use_music";
    /**收藏或者取消音乐*/
    public static final String COLLECT_OR_CANCEL_MUSIC = "collect_or_cancel_music";

    /**
     * Every string field is parcelled in declaration order, which is also the parameter order of
     * the full constructor.
     */
    private String background_music_id;
    private String author;
    private String subject_content;
    private String themeMusicPicture;
    private String duration;
    private String musicDesc;
    private String theme_id;
    private String created;
    private String updated;
    private String type;
    /**
     * isDefault is kept as a string, not a boolean, and passes unchanged through its getter, the
     * parcel and toString.
     */
    private String isDefault;
    private String musicName;
    private String musicPath;
    private String account_id;
    /**
     * The three flags have no string form and are parcelled as single bytes after all strings.
     */
    private boolean isSelect;
    private boolean isCollect;
    private boolean isPause;

    /**
     * Android finds this field by the name CREATOR when unmarshalling, so the name must not
     * change.
     */
    public static Parcelable.Creator<ThemeContentMusicEntity> CREATOR = new Parcelable.Creator<ThemeContentMusicEntity>() {
        @Override
        public ThemeContentMusicEntity createFromParcel(Parcel source) {
            return new ThemeContentMusicEntity(source);
        }

        @Override
        public ThemeContentMusicEntity[] newArray(int size) {
            // Returns a null-filled array of the requested size for the framework to populate.
            return new ThemeContentMusicEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every string null and every flag false until setters fill them.
     */
    public ThemeContentMusicEntity() {
    }

    /**
     * Must mirror writeToParcel step for step; each readByte turns 0 into false and any other byte
     * into true.
     */
    public ThemeContentMusicEntity(Parcel in) {
        this.background_music_id = in.readString();
        this.author = in.readString();
        this.subject_content = in.readString();
        this.themeMusicPicture = in.readString();
        this.duration = in.readString();
        this.musicDesc = in.readString();
        this.theme_id = in.readString();
        this.created = in.readString();
        this.updated = in.readString();
        this.type = in.readString();
        this.isDefault = in.readString();
        this.musicName = in.readString();
        this.musicPath = in.readString();
        this.account_id = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isCollect = in.readByte() != 0;
        this.isPause = in.readByte() != 0;
    }

    /**
     * The order is fourteen strings, then isSelect, isCollect and isPause; a new field must go in
     * at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.background_music_id);
        dest.writeString(this.author);
        dest.writeString(this.subject_content);
        dest.writeString(this.themeMusicPicture);
        dest.writeString(this.duration);
        dest.writeString(this.musicDesc);
        dest.writeString(this.theme_id);
        dest.writeString(this.created);
        dest.writeString(this.updated);
        dest.writeString(this.type);
        dest.writeString(this.isDefault);
        dest.writeString(this.musicName);
        dest.writeString(this.musicPath);
        dest.writeString(this.account_id);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPause ? (byte) 1 : (byte) 0);
    }

    /**
     * Parameters follow the field order and the parcel layout, so a reorder in one place needs the
     * same reorder in the others.
     */
    public ThemeContentMusicEntity(String background_music_id, String author, String subject_content, String themeMusicPicture, String duration, String musicDesc, String theme_id, String created, String updated, String type, String isDefault, String musicName, String musicPath, String account_id, boolean isSelect, boolean isCollect, boolean isPause) {
        this.background_music_id = background_music_id;
        this.author = author;
        this.subject_content = subject_content;
        this.themeMusicPicture = themeMusicPicture;
        this.duration = duration;
        this.musicDesc = musicDesc;
        this.theme_id = theme_id;
        this.created = created;
        this.updated = updated;
        this.type = type;
        this.isDefault = isDefault;
        this.musicName = musicName;
        this.musicPath = musicPath;
        this.account_id = account_id;
        this.isSelect = isSelect;
        this.isCollect = isCollect;
        this.isPause = isPause;
    }

    public String getBackground_music_id() {
        return background_music_id;
    }

    public void setBackground_music_id(String background_music_id) {
        this.background_music_id = background_music_id;
    }

    public String getThemeMusicPicture() {
        return themeMusicPicture;
    }

    public void setThemeMusicPicture(String themeMusicPicture) {
        this.themeMusicPicture = themeMusicPicture;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public void setMusicDesc(String musicDesc) {
        this.musicDesc = musicDesc;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        // Returns null when StrUtil.isEmpty reports the stored path empty. A value already
        // starting with "http", which also covers "https", is returned unchanged; anything else
        // gets the fixed host prepended by plain concatenation, so "/song.mp3" becomes the host
        // followed by "/song.mp3", while a path without a leading slash is joined with no
        // separator.
        if (StrUtil.isEmpty(musicPath)) return null;
        else
            return musicPath.startsWith("http") ? musicPath : "http://www.music-host.example" + musicPath;
    }

    public void setMusicPath(String musicPath) {
        // Stores the raw value; the host prefix is added only on read in getMusicPath, so the
        // field can hold either a relative path or a full address.
        this.musicPath = musicPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The flags are plain state; nothing in this class ties isSelect, isCollect or isPause to each
     * other.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    @Override
    public String toString() {
        // Prints the raw musicPath field rather than the address getMusicPath builds.
        return "ThemeContentMusicEntity{" +
                "background_music_id='" + background_music_id + '\'' +
                ", author='" + author + '\'' +
                ", subject_content='" + subject_content + '\'' +
                ", themeMusicPicture='" + themeMusicPicture + '\'' +
                ", duration='" + duration + '\'' +
                ", musicDesc='" + musicDesc + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", type='" + type + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", musicName='" + musicName + '\'' +
                ", musicPath='" + musicPath + '\'' +
                ", account_id='" + account_id + '\'' +
                ", isSelect=" + isSelect +
                ", isCollect=" + isCollect +
                ", isPause=" + isPause +
                '}';
    }
}
