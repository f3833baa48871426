/*
 * Carries four storage figures as strings and passes them through a Parcel. The Parcel constructor
 * reads the fields in the order writeToParcel writes them, so the two must change together. No
 * arithmetic is done here, so callers get back exactly the strings that were set.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpaceEntity implements Parcelable {
    /**
     * 可用空间
     */
    private String usable_space;
    /**
     * 总空间
     */
    private String total_space;
    /**
     * 剩余空间
     */
    private String residue_space;
    /**
     * 已使用百分比
     */
    private String used_percent;

    @Override
    public int describeContents() {
        return 0;
    }


    public SpaceEntity() {
    }

    /**
     * The read order must match writeToParcel: usable, total, residue, used percent; a mismatch
     * silently swaps values, because all four fields are strings.
     */
    public SpaceEntity(Parcel in) {
        usable_space = in.readString();
        total_space = in.readString();
        residue_space = in.readString();
        used_percent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(usable_space);
        parcel.writeString(total_space);
        parcel.writeString(residue_space);
        parcel.writeString(used_percent);

    }

    /**
     * Rebuilds instances through the Parcel constructor and gives Android typed arrays of the
     * requested length.
     */
    public static Parcelable.Creator<SpaceEntity> CREATOR = new Parcelable.Creator<SpaceEntity>(){

        @Override
        public SpaceEntity createFromParcel(Parcel parcel) {
            return new SpaceEntity(parcel);
        }

        @Override
        public SpaceEntity[] newArray(int i) {
            return new SpaceEntity[i];
        }
    };

    /**
     * Stores the arguments as given with no parsing or checks, so null or non-numeric text is kept
     * as is.
     */
    public SpaceEntity(String usable_space, String total_space, String residue_space, String used_percent) {
        this.usable_space = usable_space;
        this.total_space = total_space;
        this.residue_space = residue_space;
        this.used_percent = used_percent;
    }

    public String getUsable_space() {
        return usable_space;
    }

    public void setUsable_space(String usable_space) {
        this.usable_space = usable_space;
    }

    public String getTotal_space() {
        return total_space;
    }

    public void setTotal_space(String total_space) {
        this.total_space = total_space;
    }

    public String getResidue_space() {
        return residue_space;
    }

    public void setResidue_space(String residue_space) {
        this.residue_space = residue_space;
    }

    public String getUsed_percent() {
        return used_percent;
    }

    public void setUsed_percent(String used_percent) {
        this.used_percent = used_percent;
    }

    @Override
    public String toString() {
        return "SpaceEntity{" +
                "usable_space='" + usable_space + '\'' +
                ", total_space='" + total_space + '\'' +
                ", residue_space='" + residue_space + '\'' +
                ", used_percent='" + used_percent + '\'' +
                '}';
    }
}
