/*
 * Extends AttentionEntity with a construction_agent_id and an isHistory flag, making the subclass
 * Parcelable and sortable. writeToParcel lets the parent write its fields first and then appends
 * its own two. The Parcel constructor reads the parent's part through super(in) before reading its
 * own, so both sides depend on the parent keeping its order stable. compareTo orders entries by
 * the numeric value of construction_agent_id, largest first.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * 史官实体类
 */
public class HistoriographerEntity extends AttentionEntity implements Comparable<HistoriographerEntity> {

    private String construction_agent_id;
    private boolean isHistory;

    public static final Creator<HistoriographerEntity> CREATOR = new Creator<HistoriographerEntity>() {
        @Override
        public HistoriographerEntity createFromParcel(Parcel in) {
            return new HistoriographerEntity(in);
        }

        @Override
        public HistoriographerEntity[] newArray(int size) {
            return new HistoriographerEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.construction_agent_id);
        // The flag is written as byte 1 or 0, which matches the non-zero test in the Parcel
        // constructor.
        dest.writeByte(this.isHistory ? (byte) 1 : (byte) 0);
    }

    public HistoriographerEntity(Parcel in) {
        super(in);
        this.construction_agent_id = in.readString();
        this.isHistory = in.readByte() != 0;
    }

    public HistoriographerEntity(String construction_agent_id, boolean isHistory) {
        super();
        this.construction_agent_id = construction_agent_id;
        this.isHistory = isHistory;
    }

    public HistoriographerEntity() {
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + "HistoriographerEntity{" +
                "construction_agent_id='" + construction_agent_id + '\'' +
                ", isHistory=" + isHistory +
                ", CREATOR=" + CREATOR +
                '}';
    }

    /**
     * Converts both ids with StrUtil.getZeroInt and returns -1 when this id is larger, so sorting
     * puts higher ids first; for example, ids that convert to 7 and 3 give -1 for the 7 entry and
     * 1 for the 3 entry.
     */
    @Override
    public int compareTo(HistoriographerEntity entity) {
        int thisId = StrUtil.getZeroInt(this.getConstruction_agent_id());
        int otherId = StrUtil.getZeroInt(entity.getConstruction_agent_id());
        return  thisId > otherId ? -1 : (thisId == otherId ? 0 : 1);
    }
}
