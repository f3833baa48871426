/*
 * Ranking row for one contributor: a UserEntity extended with the money and points contributed,
 * both kept as strings exactly as parsed. It is Parcelable, writing the parent's fields first and
 * then its own two strings.
 */
package com.example.kstxservice.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.entity.UserEntity;

public class AncestralTributeRankEntity extends UserEntity implements Parcelable {

    private String contribution_money;
    private String contribution_integral;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor. Swapping money and
        // integral on one side would read each value into the other field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.contribution_money);
        dest.writeString(this.contribution_integral);
    }

    public AncestralTributeRankEntity() {
    }

    /**
     * Used by CREATOR. super(in) consumes the parent's fields before this class reads its two
     * strings, matching writeToParcel.
     */
    protected AncestralTributeRankEntity(Parcel in) {
        super(in);
        this.contribution_money = in.readString();
        this.contribution_integral = in.readString();
    }

    public static final Parcelable.Creator<AncestralTributeRankEntity> CREATOR = new Parcelable.Creator<AncestralTributeRankEntity>() {
        @Override
        public AncestralTributeRankEntity createFromParcel(Parcel source) {
            return new AncestralTributeRankEntity(source);
        }

        @Override
        public AncestralTributeRankEntity[] newArray(int size) {
            return new AncestralTributeRankEntity[size];
        }
    };

    public String getContribution_money() {
        return contribution_money;
    }

    public void setContribution_money(String contribution_money) {
        this.contribution_money = contribution_money;
    }

    public String getContribution_integral() {
        return contribution_integral;
    }

    public void setContribution_integral(String contribution_integral) {
        this.contribution_integral = contribution_integral;
    }

    @Override
    public String toString() {
        // Only the two contribution fields are printed; inherited user data is left out.
        return "AncestralTributeRankEntity{" +
                "contribution_money='" + contribution_money + '\'' +
                ", contribution_integral='" + contribution_integral + '\'' +
                '}';
    }
}
