/*
 * Bundles a historiographer's ranking state: ids and an avatar field, counts such as skim_number,
 * invite_register_number and panels_number alongside their need_ counterparts, the grade standard
 * as a nested HistoriographerGradeStandard, and rank, status and recommendation fields. Every
 * field except grade is a String, and none of the counts are parsed here. writeToParcel and the
 * Parcel constructor handle all seventeen fields in one fixed order, with grade in the twelfth
 * slot, so any added or moved field must change both together. is_recommend is stored as text but
 * is also exposed as a boolean through isRecommand and the boolean setter overload.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoriographerRankDetailEntity implements Parcelable {
    /**
     * historiographer_status and status are two separate text fields, and this class gives neither
     * of them any meaning.
     */
    private String historiographer_status;
    /**
     * Each need_ field sits beside a field of the same name without the prefix (need_skim_number
     * and skim_number, and so on); both are plain strings with no numeric check.
     */
    private String need_skim_number;
    private String comment_number;
    private String need_panels_number;
    private String skim_number;
    private String invite_register_number;
    private String sys_account_id;
    private String user_img;
    private String construction_agent_id;
    private String panels_number;
    private String need_invite_register_number;
    /**
     * This is the only field that is not a String. It may be null, and Parcel writes and reads a
     * null Parcelable as null.
     */
    private HistoriographerGradeStandard grade;
    /**
     * rank and history_number are kept as text exactly as they are set.
     */
    private String rank;
    private String history_number;
    /**
     * applyFiveGrade is another free text field, which the Parcel methods pass through unchanged.
     */
    private String applyFiveGrade;
    private String status;
    /**
     * A text flag: isRecommand treats "2" as not recommended and any other value, including null,
     * as recommended.
     */
    private String is_recommend;

    /**
     * Leaves every field null, so isRecommand returns true until is_recommend is set to "2".
     */
    public HistoriographerRankDetailEntity() {
    }

    /**
     * The nested grade is read with the class loader of HistoriographerGradeStandard so that
     * Android can resolve that class and its CREATOR.
     */
    public HistoriographerRankDetailEntity(Parcel in) {
        this.historiographer_status = in.readString();
        this.need_skim_number = in.readString();
        this.comment_number = in.readString();
        this.need_panels_number = in.readString();
        this.skim_number = in.readString();
        this.invite_register_number = in.readString();
        this.sys_account_id = in.readString();
        this.user_img = in.readString();
        this.construction_agent_id = in.readString();
        this.panels_number = in.readString();
        this.need_invite_register_number = in.readString();
        this.grade = in.readParcelable(HistoriographerGradeStandard.class.getClassLoader());
        this.rank = in.readString();
        this.history_number = in.readString();
        this.applyFiveGrade = in.readString();
        this.status = in.readString();
        this.is_recommend = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, from historiographer_status to is_recommend, is the Parcel layout, and
        // the Parcel constructor must mirror it line for line.
        dest.writeString(this.historiographer_status);
        dest.writeString(this.need_skim_number);
        dest.writeString(this.comment_number);
        dest.writeString(this.need_panels_number);
        dest.writeString(this.skim_number);
        dest.writeString(this.invite_register_number);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.user_img);
        dest.writeString(this.construction_agent_id);
        dest.writeString(this.panels_number);
        dest.writeString(this.need_invite_register_number);
        // writeParcelable stores the grade's class name before its fields, which is why the reader
        // can rebuild it through readParcelable.
        dest.writeParcelable(this.grade, flags);
        dest.writeString(this.rank);
        dest.writeString(this.history_number);
        dest.writeString(this.applyFiveGrade);
        dest.writeString(this.status);
        dest.writeString(this.is_recommend);
    }

    /**
     * Takes seventeen positional parameters in Parcel order; all but grade are Strings, so swapped
     * arguments compile silently.
     */
    public HistoriographerRankDetailEntity(String historiographer_status, String need_skim_number, String comment_number, String need_panels_number, String skim_number, String invite_register_number, String sys_account_id, String user_img, String construction_agent_id, String panels_number, String need_invite_register_number, HistoriographerGradeStandard grade, String rank, String history_number, String applyFiveGrade, String status, String is_recommend) {
        this.historiographer_status = historiographer_status;
        this.need_skim_number = need_skim_number;
        this.comment_number = comment_number;
        this.need_panels_number = need_panels_number;
        this.skim_number = skim_number;
        this.invite_register_number = invite_register_number;
        this.sys_account_id = sys_account_id;
        this.user_img = user_img;
        this.construction_agent_id = construction_agent_id;
        this.panels_number = panels_number;
        this.need_invite_register_number = need_invite_register_number;
        this.grade = grade;
        this.rank = rank;
        this.history_number = history_number;
        this.applyFiveGrade = applyFiveGrade;
        this.status = status;
        this.is_recommend = is_recommend;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getHistoriographer_status() {
        return historiographer_status;
    }

    public void setHistoriographer_status(String historiographer_status) {
        this.historiographer_status = historiographer_status;
    }

    public String getNeed_skim_number() {
        return need_skim_number;
    }

    public void setNeed_skim_number(String need_skim_number) {
        this.need_skim_number = need_skim_number;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getNeed_panels_number() {
        return need_panels_number;
    }

    public void setNeed_panels_number(String need_panels_number) {
        this.need_panels_number = need_panels_number;
    }

    public String getSkim_number() {
        return skim_number;
    }

    public void setSkim_number(String skim_number) {
        this.skim_number = skim_number;
    }

    public String getInvite_register_number() {
        return invite_register_number;
    }

    public void setInvite_register_number(String invite_register_number) {
        this.invite_register_number = invite_register_number;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getNeed_invite_register_number() {
        return need_invite_register_number;
    }

    public void setNeed_invite_register_number(String need_invite_register_number) {
        this.need_invite_register_number = need_invite_register_number;
    }

    /**
     * Returns the stored reference rather than a copy, so changes made through it alter this
     * entity.
     */
    public HistoriographerGradeStandard getGrade() {
        return grade;
    }

    public void setGrade(HistoriographerGradeStandard grade) {
        this.grade = grade;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHistory_number() {
        return history_number;
    }

    public void setHistory_number(String history_number) {
        this.history_number = history_number;
    }

    public String getApplyFiveGrade() {
        return applyFiveGrade;
    }

    public void setApplyFiveGrade(String applyFiveGrade) {
        this.applyFiveGrade = applyFiveGrade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw text; isRecommand gives the boolean view.
     */
    public String getIs_recommend() {
        return is_recommend;
    }

    /**
     * Calls equals on the "2" literal, so a null field gives true instead of throwing; for example
     * "1", "0" and null all give true, and only "2" gives false.
     */
    public boolean isRecommand() {
        return !"2".equals(is_recommend);
    }

    /**
     * Stores any text as given; only the value "2" changes what isRecommand reports.
     */
    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Writes "1" or "2", so isRecommand afterwards returns exactly the boolean passed here.
     */
    public void setIs_recommend(boolean is_recommend) {
        if (is_recommend) {
            this.is_recommend = "1";
        } else {
            this.is_recommend = "2";
        }
    }

    /**
     * Android finds this public static final field by name when it unparcels the object, including
     * inside lists or bundles.
     */
    public static final Creator<HistoriographerRankDetailEntity> CREATOR = new Creator<HistoriographerRankDetailEntity>() {
        @Override
        public HistoriographerRankDetailEntity createFromParcel(Parcel in) {
            return new HistoriographerRankDetailEntity(in);
        }

        @Override
        public HistoriographerRankDetailEntity[] newArray(int size) {
            return new HistoriographerRankDetailEntity[size];
        }
    };

    /**
     * Prints the nested grade through its own toString and the CREATOR object through its default
     * string.
     */
    @Override
    public String toString() {
        return "HistoriographerRankDetailEntity{" +
                "historiographer_status='" + historiographer_status + '\'' +
                ", need_skim_number='" + need_skim_number + '\'' +
                ", comment_number='" + comment_number + '\'' +
                ", need_panels_number='" + need_panels_number + '\'' +
                ", skim_number='" + skim_number + '\'' +
                ", invite_register_number='" + invite_register_number + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", user_img='" + user_img + '\'' +
                ", construction_agent_id='" + construction_agent_id + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", need_invite_register_number='" + need_invite_register_number + '\'' +
                ", grade=" + grade +
                ", rank='" + rank + '\'' +
                ", history_number='" + history_number + '\'' +
                ", applyFiveGrade='" + applyFiveGrade + '\'' +
                ", status='" + status + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", CREATOR=" + CREATOR +
                '}';
    }
}
