/*
 * Models a first-level history type that owns a list of HistoryHuseumContentTypeEntity children.
 * It also carries two UI flags, isSelect and isExpand, that track whether the row is chosen and
 * whether its children are shown. The whole tree can be parcelled. writeToParcel writes the three
 * id, type and title strings, the two flags as bytes, three more strings, and finally the child
 * list. The Parcel constructor reads in that same order and fills the children through the child
 * class's CREATOR. A change to the order or to the child class's own parcelling breaks
 * unparcelling of this type.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 博物馆历史事件，1级类型
 */
public class HistoryHuseumTypeEntity implements Parcelable {
    private String history_type_id;
    private String type;
    private String title;
    private String updated_at;
    private String created_at;
    private String custom_status;
    /**
     * Initialised at declaration so the list is never null after the empty or Parcel constructor;
     * only the full constructor or setSubclassList can replace it, including with null.
     */
    private List<HistoryHuseumContentTypeEntity> subclassList = new ArrayList<HistoryHuseumContentTypeEntity>();


    /**
     * isSelect and isExpand are view state kept alongside the server fields; both are parcelled,
     * so an expanded or selected row keeps that state when handed to another screen.
     */
    private boolean isSelect;
    private boolean isExpand;

    public HistoryHuseumTypeEntity() {

    }

    /**
     * Field initialisers run before this body, so subclassList already exists when readTypedList
     * fills it at the end.
     */
    public HistoryHuseumTypeEntity(Parcel in) {
        history_type_id = in.readString();
        type = in.readString();
        title = in.readString();
        // The two flags sit between title and updated_at in the stream, matching the bytes written
        // in writeToParcel.
        isSelect = in.readByte() != 0;
        isExpand = in.readByte() != 0;
        updated_at = in.readString();
        created_at = in.readString();
        custom_status = in.readString();
        // Must come last because writeTypedList is the last write; each element is rebuilt through
        // HistoryHuseumContentTypeEntity.CREATOR.
        in.readTypedList(subclassList, HistoryHuseumContentTypeEntity.CREATOR);
    }

    /**
     * Stores the caller's list object itself, not a copy, so later changes the caller makes to
     * that list are visible through this entity.
     */
    public HistoryHuseumTypeEntity(String history_type_id, String type, String title, boolean isSelect,boolean isExpand, String updated_at, String created_at, String custom_status, List<HistoryHuseumContentTypeEntity> subclassList) {
        this.history_type_id = history_type_id;
        this.type = type;
        this.title = title;
        this.isSelect = isSelect;
        this.isExpand=isExpand;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.custom_status = custom_status;
        this.subclassList = subclassList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(history_type_id);
        dest.writeString(type);
        dest.writeString(title);
        // Flags become 1 or 0 bytes; the Parcel constructor turns any non-zero byte back into
        // true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeString(custom_status);
        // Writes the element count followed by each child flattened by its own writeToParcel,
        // which is why the child type must be Parcelable.
        dest.writeTypedList(subclassList);
    }

    public static Creator<HistoryHuseumTypeEntity> CREATOR = new Creator<HistoryHuseumTypeEntity>() {
        @Override
        public HistoryHuseumTypeEntity createFromParcel(Parcel in) {
            return new HistoryHuseumTypeEntity(in);
        }

        @Override
        public HistoryHuseumTypeEntity[] newArray(int size) {
            return new HistoryHuseumTypeEntity[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getHistory_type_id() {
        return history_type_id;
    }

    public void setHistory_type_id(String history_type_id) {
        this.history_type_id = history_type_id;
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

    /**
     * Returns the live list, so adding or removing items through it changes this entity's children
     * directly.
     */
    public List<HistoryHuseumContentTypeEntity> getSubclassList() {
        return subclassList;
    }

    public void setSubclassList(List<HistoryHuseumContentTypeEntity> subclassList) {
        this.subclassList = subclassList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getCustom_status() {
        return custom_status;
    }

    public void setCustom_status(String custom_status) {
        this.custom_status = custom_status;
    }

    @Override
    public String toString() {
        // Includes the child list, so the output also contains each child's own toString.
        return "HistoryHuseumTypeEntity{" +
                "history_type_id='" + history_type_id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", isSelect=" + isSelect +
                ", isExpand=" + isExpand +
                ", updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", custom_status='" + custom_status + '\'' +
                ", subclassList=" + subclassList +
                '}';
    }

    /**
     * Zero signals no file descriptors in the flattened data, including in the nested children.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
