/*
 * Describes what one historiographer grade requires, held as six strings: a grade id, counts for
 * reviews, invitations and scoring, a grade label and a creation time. It moves across Parcel
 * boundaries, and the Parcel constructor and writeToParcel use the same six-field order, which
 * also matches the order of the six-argument constructor. HistoriographerRankDetailEntity embeds
 * an instance and parcels it through writeParcelable, which reaches this class's writeToParcel on
 * writing and its CREATOR on reading.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 史官等级标准
 * 每个参数代表达成该等级的需要具备的资格
 */
public class HistoriographerGradeStandard implements Parcelable {
    private String grade_id;
    /**
     * The three count fields are strings, so callers must parse them before comparing them with
     * numbers; nothing here checks that they are numeric.
     */
    private String skim_number;
    private String invite_register_number;
    private String panels_number;
    private String grade;
    private String created_at;

    /**
     * Android looks up this public static CREATOR by name when readParcelable rebuilds the object,
     * so the field must keep that name.
     */
    public static Creator<HistoriographerGradeStandard> CREATOR = new Creator<HistoriographerGradeStandard>() {
        @Override
        public HistoriographerGradeStandard[] newArray(int size) {
            return new HistoriographerGradeStandard[size];
        }

        @Override
        public HistoriographerGradeStandard createFromParcel(Parcel source) {
            return new HistoriographerGradeStandard(source);
        }
    };

    public HistoriographerGradeStandard() {
    }

    /**
     * Reads in the same order that writeToParcel writes, and a null string written for any field
     * is read back as null.
     */
    public HistoriographerGradeStandard(Parcel in) {
        this.grade_id = in.readString();
        this.skim_number = in.readString();
        this.invite_register_number = in.readString();
        this.panels_number = in.readString();
        this.grade = in.readString();
        this.created_at = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.grade_id);
        dest.writeString(this.skim_number);
        dest.writeString(this.invite_register_number);
        dest.writeString(this.panels_number);
        dest.writeString(this.grade);
        dest.writeString(this.created_at);
    }

    /**
     * Parameters follow the Parcel layout order; all six are Strings, so swapped arguments compile
     * without error and must be checked by eye.
     */
    public HistoriographerGradeStandard(String grade_id, String skim_number, String invite_register_number, String panels_number, String grade, String created_at) {
        this.grade_id = grade_id;
        this.skim_number = skim_number;
        this.invite_register_number = invite_register_number;
        this.panels_number = panels_number;
        this.grade = grade;
        this.created_at = created_at;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    /**
     * 需给多少人审核
     *
     * @return
     */
    public String getSkim_number() {
        return skim_number;
    }

    public void setSkim_number(String skim_number) {
        this.skim_number = skim_number;
    }

    /**
     * 需带多少人
     *
     * @return
     */
    public String getInvite_register_number() {
        return invite_register_number;
    }

    public void setInvite_register_number(String invite_register_number) {
        this.invite_register_number = invite_register_number;
    }

    /**
     * 进行多少次评分
     *
     * @return
     */
    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Each value is quoted, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "HistoriographerGradeStandard{" +
                "grade_id='" + grade_id + '\'' +
                ", skim_number='" + skim_number + '\'' +
                ", invite_register_number='" + invite_register_number + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", grade='" + grade + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }
}
