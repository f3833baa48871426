/*
 * Carries one topic plaza tab's id, name, fixed-tab type code and selection flag between screens
 * as a Parcelable. writeToParcel writes the four fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR uses that constructor to rebuild
 * instances and to allocate arrays.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the topic plaza: a topic type from the backend, or one of the fixed tabs named by type.
 */
public class TopicTypeEntity implements Parcelable {
    private String topic_type_id;
    private String type_name;
    private String type;
    private boolean isSelect;

    public TopicTypeEntity() {
    }

    public TopicTypeEntity(String topic_type_id, String type_name) {
        this.topic_type_id = topic_type_id;
        this.type_name = type_name;
    }

    /**
     * Reads in the exact order writeToParcel writes: id, name, type, then the flag. Reordering
     * either side would shift every field read after it.
     */
    protected TopicTypeEntity(Parcel in) {
        this.topic_type_id = in.readString();
        this.type_name = in.readString();
        this.type = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topic_type_id);
        dest.writeString(this.type_name);
        dest.writeString(this.type);
        // The boolean goes out as a single byte, 1 for selected and 0 otherwise; the reader treats
        // any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicTypeEntity> CREATOR = new Creator<TopicTypeEntity>() {
        @Override
        public TopicTypeEntity createFromParcel(Parcel source) {
            return new TopicTypeEntity(source);
        }

        @Override
        public TopicTypeEntity[] newArray(int size) {
            return new TopicTypeEntity[size];
        }
    };

    public String getTopic_type_id() {
        return topic_type_id;
    }

    public void setTopic_type_id(String topic_type_id) {
        this.topic_type_id = topic_type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Returns this so an entity can be built and marked in one expression, e.g. new
     * TopicTypeEntity(id, name).setSelect(true).
     */
    public TopicTypeEntity setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        return this;
    }

    /**
     * Codes stored in the type field for the fixed tabs. They are strings, so compare them with
     * equals, not ==.
     */
    public static final String type_atttetion = "1";
    public static final String type_recommand = "2";
    public static final String type_topic = "3";
    public static final String type_txsg_events = "4";

    /**
     * Returns "TopicTypeEntity", the class's simple name.
     */
    public static String getSimpleName() {
        return TopicTypeEntity.class.getSimpleName();
    }
}
