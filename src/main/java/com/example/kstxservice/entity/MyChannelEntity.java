/*
 * Describes one channel entry that can be stored in a local database table through the LiteOrm
 * annotations and passed between Android components as a Parcelable. Alongside six text fields it
 * holds an int key marked for auto-increment, a selection flag and a sort position. writeToParcel
 * and the Parcel constructor share one field order. The parcel also carries id, so a restored copy
 * keeps the same key value.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Maps the class to a table named MyChannelEntity; because the name is given here, renaming the
 * class does not rename the table.
 */
@Table(value = "MyChannelEntity")
public class MyChannelEntity implements Parcelable {

    /**
     * A newly constructed entity holds 0 here, since int fields default to 0; AUTO_INCREMENT
     * leaves generating the key to the database.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String updated_at;
    private String history_type_id;
    private String history_type_name;
    private String created_at;
    private String head_child_type;
    private String history_type_child_id;

    /**
     * For a new entity these start as false and 0; sortIndex is a plain int, and this class does
     * no ordering by it.
     */
    private boolean isSelect;
    private int sortIndex;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first as an int, so the reader must take it first with readInt; mixing readInt
        // and readString for any slot would misread everything after it.
        dest.writeInt(this.id);
        dest.writeString(this.updated_at);
        dest.writeString(this.history_type_id);
        dest.writeString(this.history_type_name);
        dest.writeString(this.created_at);
        dest.writeString(this.head_child_type);
        dest.writeString(this.history_type_child_id);
        // Parcel gets a byte for the boolean here: true is written as 1 and false as 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortIndex);
    }

    public MyChannelEntity() {
    }

    protected MyChannelEntity(Parcel in) {
        this.id = in.readInt();
        this.updated_at = in.readString();
        this.history_type_id = in.readString();
        this.history_type_name = in.readString();
        this.created_at = in.readString();
        this.head_child_type = in.readString();
        this.history_type_child_id = in.readString();
        // Any nonzero byte counts as true, so the 1 written for true reads back as true and 0
        // reads back as false.
        this.isSelect = in.readByte() != 0;
        this.sortIndex = in.readInt();
    }

    public static final Parcelable.Creator<MyChannelEntity> CREATOR = new Parcelable.Creator<MyChannelEntity>() {
        @Override
        public MyChannelEntity createFromParcel(Parcel source) {
            return new MyChannelEntity(source);
        }

        @Override
        public MyChannelEntity[] newArray(int size) {
            return new MyChannelEntity[size];
        }
    };

    /**
     * Takes id explicitly, so a caller can rebuild an entity whose key matches an existing row;
     * parameters follow declaration order.
     */
    public MyChannelEntity(int id, String updated_at, String history_type_id, String history_type_name, String created_at, String head_child_type, String history_type_child_id, boolean isSelect, int sortIndex) {
        this.id = id;
        this.updated_at = updated_at;
        this.history_type_id = history_type_id;
        this.history_type_name = history_type_name;
        this.created_at = created_at;
        this.head_child_type = head_child_type;
        this.history_type_child_id = history_type_child_id;
        this.isSelect = isSelect;
        this.sortIndex = sortIndex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getHistory_type_id() {
        return history_type_id;
    }

    public void setHistory_type_id(String history_type_id) {
        this.history_type_id = history_type_id;
    }

    public String getHistory_type_name() {
        return history_type_name;
    }

    public void setHistory_type_name(String history_type_name) {
        this.history_type_name = history_type_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getHead_child_type() {
        return head_child_type;
    }

    public void setHead_child_type(String head_child_type) {
        this.head_child_type = head_child_type;
    }

    public String getHistory_type_child_id() {
        return history_type_child_id;
    }

    public void setHistory_type_child_id(String history_type_child_id) {
        this.history_type_child_id = history_type_child_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public String toString() {
        // Numeric and boolean fields print without quotes, e.g. id=5, isSelect=true, while text
        // fields are quoted.
        return "MyChannelEntity{" +
                "id=" + id +
                ", updated_at='" + updated_at + '\'' +
                ", history_type_id='" + history_type_id + '\'' +
                ", history_type_name='" + history_type_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", head_child_type='" + head_child_type + '\'' +
                ", history_type_child_id='" + history_type_child_id + '\'' +
                ", isSelect=" + isSelect +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
