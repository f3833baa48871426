/*
 * Holds one selectable cancellation hint and lets Android pass it through a Parcel. The record has
 * five strings: hint text, event type, two timestamps and an id. It also has an isSelect flag that
 * callers flip at runtime through setSelect. writeToParcel and the Parcel constructor share one
 * order: hint_content, event_type, updated_at, created_at, hint_id, then isSelect. That order is
 * not the order in which the fields are declared, so any new field must be added at the same
 * position in both methods.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryHuseumOrderCancelCasuseModeEntity  implements Parcelable  {
    private String hint_id;
    private String hint_content;
    private String event_type;
    private String updated_at;
    private String created_at;
    /**
     * isSelect is UI state rather than server data, but it is still parcelled, so a selection
     * survives being passed to another component.
     */
    private boolean isSelect;

    public   HistoryHuseumOrderCancelCasuseModeEntity(){

    }

    /**
     * hint_id is read fifth, not first, because writeToParcel writes it fifth; the read order must
     * follow the write order, not the field declarations.
     */
    public  HistoryHuseumOrderCancelCasuseModeEntity(Parcel in) {
        hint_content = in.readString();
        event_type = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        hint_id = in.readString();
        // A Parcel has no boolean primitive here, so the flag travels as one byte; any non-zero
        // byte reads back as true.
        isSelect = in.readByte() != 0;
    }
    /**
     * Parameter order matches the parcel order (hint_content first), not the field declarations,
     * so callers must pass the hint text before the id.
     */
    public  HistoryHuseumOrderCancelCasuseModeEntity(String hint_content,String event_type,String updated_at,String created_at,String hint_id,boolean isSelect){
        this.hint_content=hint_content;
        this.event_type=event_type;
        this.updated_at=updated_at;
        this.created_at=created_at;
        this.hint_id=hint_id;
        this.isSelect=isSelect;
    }

    /**
     * Android finds this field by name when unparcelling; createFromParcel simply calls the Parcel
     * constructor.
     */
    public static Creator< HistoryHuseumOrderCancelCasuseModeEntity> CREATOR = new Creator< HistoryHuseumOrderCancelCasuseModeEntity>() {
        @Override
        public  HistoryHuseumOrderCancelCasuseModeEntity createFromParcel(Parcel in) {
            return new  HistoryHuseumOrderCancelCasuseModeEntity(in);
        }

        @Override
        public  HistoryHuseumOrderCancelCasuseModeEntity[] newArray(int size) {
            return new  HistoryHuseumOrderCancelCasuseModeEntity[size];
        }
    };

    public String getHint_content() {
        return hint_content;
    }

    public void setHint_content(String hint_content) {
        this.hint_content = hint_content;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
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

    public String getHint_id() {
        return hint_id;
    }

    public void setHint_id(String hint_id) {
        this.hint_id = hint_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "HistoryHuseumCancelCasuseEntity{" +
                "hint_content='" + hint_content + '\'' +
                ", event_type='" + event_type + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", hint_id='" + hint_id + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.hint_content);
        parcel.writeString(this.event_type);
        parcel.writeString(this.updated_at);
        parcel.writeString(this.created_at);
        parcel.writeString(this.hint_id);
        // Writes 1 for true and 0 for false, the values the Parcel constructor tests with != 0.
        parcel.writeByte((byte)(this.isSelect?1:0));
    }
}
