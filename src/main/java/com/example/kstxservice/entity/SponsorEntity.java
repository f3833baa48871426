/*
 * Holds one sponsor record tied to an activity, with eleven string fields and a local isSelect
 * flag, and moves it through a Parcel. writeToParcel and the Parcel constructor handle the eleven
 * strings in one order and then the flag as a single byte, so the two lists must stay identical.
 * The full constructor takes the same twelve values in the same order. All other members are plain
 * getters and setters with no checks, so nulls and any text are kept as given.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SponsorEntity implements Parcelable {

    private String sponsor_id;

    private String sponsor_name;

    private String sponsor_desc;

    private String sponsor_website;

    private String sponsor_logo;

    private String sponsor_picture;

    private String sponsor_phone;

    private String activity_id;

    private String activity_account_id;

    private String created_at;

    private String updated_at;

    /**
     * The only non-string field; it is false after the empty constructor and is carried through
     * the Parcel as a byte.
     */
    private boolean isSelect;

    /**
     * Leaves all strings null and isSelect false.
     */
    public SponsorEntity() {

    }

    /**
     * Argument order matches the parcel order and ends with isSelect; a call with swapped string
     * arguments still compiles but stores values in the wrong fields.
     */
    public SponsorEntity(String sponsor_id, String sponsor_name, String sponsor_desc, String sponsor_website, String sponsor_logo, String sponsor_picture, String sponsor_phone, String activity_id, String activity_account_id, String created_at, String updated_at, boolean isSelect) {
        this.sponsor_id = sponsor_id;
        this.sponsor_name = sponsor_name;
        this.sponsor_desc = sponsor_desc;
        this.sponsor_website = sponsor_website;
        this.sponsor_logo = sponsor_logo;
        this.sponsor_picture = sponsor_picture;
        this.sponsor_phone = sponsor_phone;
        this.activity_id = activity_id;
        this.activity_account_id = activity_account_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.isSelect = isSelect;
    }

    /**
     * Reads the eleven strings in the exact order writeToParcel wrote them, then the flag byte;
     * reading the byte at any other point would shift every later value.
     */
    public SponsorEntity(Parcel in) {
        sponsor_id = in.readString();
        sponsor_name = in.readString();
        sponsor_desc = in.readString();
        sponsor_website = in.readString();
        sponsor_logo = in.readString();
        sponsor_picture = in.readString();
        sponsor_phone = in.readString();
        activity_id = in.readString();
        activity_account_id = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        // Any nonzero byte becomes true, so the 1 or 0 written by writeToParcel reads back as the
        // same flag.
        isSelect = in.readByte() !=0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sponsor_id);
        parcel.writeString(sponsor_name);
        parcel.writeString(sponsor_desc);
        parcel.writeString(sponsor_website);
        parcel.writeString(sponsor_logo);
        parcel.writeString(sponsor_picture);
        parcel.writeString(sponsor_phone);
        parcel.writeString(activity_id);
        parcel.writeString(activity_account_id);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        // The flag is stored as byte 1 for true and 0 for false, matching the != 0 check on read.
        parcel.writeByte((byte)(isSelect ? 1 : 0));
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of nulls
     * of the given size.
     */
    public static Creator<SponsorEntity> CREATOR = new Creator<SponsorEntity>() {
        @Override
        public SponsorEntity createFromParcel(Parcel parcel) {
            return new SponsorEntity(parcel);
        }

        @Override
        public SponsorEntity[] newArray(int i) {
            return new SponsorEntity[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public String getSponsor_desc() {
        return sponsor_desc;
    }

    public void setSponsor_desc(String sponsor_desc) {
        this.sponsor_desc = sponsor_desc;
    }

    public String getSponsor_website() {
        return sponsor_website;
    }

    public void setSponsor_website(String sponsor_website) {
        this.sponsor_website = sponsor_website;
    }

    public String getSponsor_logo() {
        return sponsor_logo;
    }

    public void setSponsor_logo(String sponsor_logo) {
        this.sponsor_logo = sponsor_logo;
    }

    public String getSponsor_picture() {
        return sponsor_picture;
    }

    public void setSponsor_picture(String sponsor_picture) {
        this.sponsor_picture = sponsor_picture;
    }

    public String getSponsor_phone() {
        return sponsor_phone;
    }

    public void setSponsor_phone(String sponsor_phone) {
        this.sponsor_phone = sponsor_phone;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_account_id() {
        return activity_account_id;
    }

    public void setActivity_account_id(String activity_account_id) {
        this.activity_account_id = activity_account_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Reports the flag as set by setSelect, the full constructor or the parcel.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Lists all twelve fields; strings are quoted and the flag is not, and a null string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "SponsorEntity{" +
                "sponsor_id='" + sponsor_id + '\'' +
                ", sponsor_name='" + sponsor_name + '\'' +
                ", sponsor_desc='" + sponsor_desc + '\'' +
                ", sponsor_website='" + sponsor_website + '\'' +
                ", sponsor_logo='" + sponsor_logo + '\'' +
                ", sponsor_picture='" + sponsor_picture + '\'' +
                ", sponsor_phone='" + sponsor_phone + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", activity_account_id='" + activity_account_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
