/*
 * Holds one project record (id, name, type code and timestamps) plus a selection flag, and moves
 * it through Parcelable. writeToParcel and the Parcel constructor handle the same five strings and
 * one byte in the same order. The nested TXSGEventsProjectEnum turns a type code into a constant
 * and falls back to defaultEnum for codes it does not map.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * 1.故事，2.照片，3.视频，4.Museum
 * */
public class TXSGEventsProjectEntity implements Parcelable {

    private String updated_at;
    private String created_at;
    private String events_project_id;
    private String project_name;
    private String project_type;
    /**
     * A primitive, so it is false after the no-argument constructor; it is parceled as a trailing
     * byte.
     */
    private boolean 	isSelect;

    public TXSGEventsProjectEntity() {
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEvents_project_id() {
        return events_project_id;
    }

    public void setEvents_project_id(String events_project_id) {
        this.events_project_id = events_project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TXSGEventsProjectEntity{" +
                "updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", events_project_id='" + events_project_id + '\'' +
                ", project_name='" + project_name + '\'' +
                ", project_type='" + project_type + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read; isSelect goes last as 1
        // or 0.
        dest.writeString(this.updated_at);
        dest.writeString(this.created_at);
        dest.writeString(this.events_project_id);
        dest.writeString(this.project_name);
        dest.writeString(this.project_type);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected TXSGEventsProjectEntity( Parcel in) {
        this.updated_at = in.readString();
        this.created_at = in.readString();
        this.events_project_id = in.readString();
        this.project_name = in.readString();
        this.project_type = in.readString();
        // Any non-zero byte reads as true, matching the 1 written above.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android finds this by the name CREATOR; newArray returns an array of nulls for Android to
     * fill.
     */
    public static final Creator<TXSGEventsProjectEntity> CREATOR = new Creator<TXSGEventsProjectEntity>() {
        @Override
        public TXSGEventsProjectEntity  createFromParcel( Parcel source) {
            return new TXSGEventsProjectEntity (source);
        }

        @Override
        public TXSGEventsProjectEntity[]  newArray( int size) {
            return new TXSGEventsProjectEntity [size];
        }
    };


    /** 文采风项目类别
     *  1.故事，2.照片，3.视频，4.Museum*/
    public enum TXSGEventsProjectEnum {
        /**
         * The constants follow the codes 0–4 in the comment above, but getEnumByStr maps them with
         * explicit cases, so reordering does not change the results.
         */
        defaultEnum,
        story,
        photo,
        video,
        historyMuseum;


        public static TXSGEventsProjectEnum getEnumByStr(String matile_types_id){
            // Any integer outside 0–4 matches no case and keeps defaultEnum. For example, "2"
            // gives photo and "9" gives defaultEnum, with the text turned into an int by
            // StrUtil.getZeroInt.
            TXSGEventsProjectEnum enu=defaultEnum;
            switch (StrUtil.getZeroInt(matile_types_id)){
                case 0:
                    enu=defaultEnum;
                    break;
                case 1:
                    enu=story;
                    break;
                case 2:
                    enu=photo;
                    break;
                case 3:
                    enu=video;
                    break;
                case 4:
                    enu=historyMuseum;
                    break;
            }
            return enu;
        }
    }

}
