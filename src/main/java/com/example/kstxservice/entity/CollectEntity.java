/*
 * Describes one collected item, all strings except the last field: a file path, an event id, a
 * collect id, a creation time, a title and a type, plus the isCollect flag. It implements
 * Parcelable. writeToParcel and the Parcel constructor walk the six strings and then the flag in a
 * single shared order, so the two must change together.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectEntity implements Parcelable {


    /**
     * Android reads this static CREATOR to rebuild instances; createFromParcel hands the Parcel to
     * the Parcel constructor.
     */
    public static Creator<CollectEntity> CREATOR = new Creator<CollectEntity>() {
        @Override
        public CollectEntity createFromParcel(Parcel source) {
            return new CollectEntity(source);
        }

        @Override
        public CollectEntity[] newArray(int size) {
            return new CollectEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upload_file_path);
        dest.writeString(event_id);
        dest.writeString(collect_id);
        dest.writeString(created_at);
        dest.writeString(title);
        dest.writeString(type);
        // The flag is written last, as a byte of 1 or 0.
        dest.writeByte((byte) (isCollect ? 1 : 0));
    }
    public CollectEntity(){

    }
    /**
     * Reads upload_file_path, event_id, collect_id, created_at, title, type and finally the flag
     * byte, mirroring writeToParcel. A non-zero byte gives true.
     */
    public CollectEntity(Parcel in){
        upload_file_path=in.readString();
        event_id=in.readString();
        collect_id=in.readString();
        created_at=in.readString();
        title=in.readString();
        type=in.readString();
        isCollect=in.readByte() != 0;
    }
    /**
     * Takes the six strings only. isCollect is not a parameter, so it stays false until setCollect
     * is called, yet it is still written to and read from the Parcel.
     */
    public CollectEntity(String upload_file_path, String event_id, String collect_id, String created_at, String title, String type) {
        this.upload_file_path = upload_file_path;
        this.event_id = event_id;
        this.collect_id = collect_id;
        this.created_at = created_at;
        this.title = title;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private String upload_file_path;
    private String event_id;
    private String collect_id;
    private String created_at;
    private String title;
    private String type;
    /**
     * Defaults to false, and it is the only field that is not a string.
     */
    private boolean isCollect;

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    @Override
    public String toString() {
        return "CollectEntity{" +
                "upload_file_path='" + upload_file_path + '\'' +
                ", event_id='" + event_id + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", isCollect=" + isCollect +
                '}';
    }
}
