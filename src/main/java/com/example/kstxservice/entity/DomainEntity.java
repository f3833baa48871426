/*
 * Holds seven string fields of a domain record, timestamps included, and lets the record cross
 * Android component boundaries as a Parcelable. writeToParcel writes the fields in declaration
 * order, and the protected parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two lists must change together. Nothing is parsed or checked, so created_at
 * and updated_at stay as the text they were given.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DomainEntity implements Parcelable {

    private String company_domain_id;
    private String domain_name;
    private String sys_account_id;
    private String event_id;
    /**
     * Kept as free text. No values are defined or checked here.
     */
    private String type;
    private String created_at;
    private String updated_at;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString call has a matching readString at the same position in the parcel
        // constructor. A null field is written as null and read back as null.
        dest.writeString(this.company_domain_id);
        dest.writeString(this.domain_name);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.event_id);
        dest.writeString(this.type);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
    }

    public DomainEntity() {
    }

    /**
     * Protected, so code outside the package and subclasses can build a DomainEntity from a parcel
     * only through CREATOR.createFromParcel.
     */
    protected DomainEntity(Parcel in) {
        this.company_domain_id = in.readString();
        this.domain_name = in.readString();
        this.sys_account_id = in.readString();
        this.event_id = in.readString();
        this.type = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }

    /**
     * Unlike the Creator fields in DiscoverEntity and EbookcasesEntity, this one is final, so the
     * field cannot be reassigned.
     */
    public static final Parcelable.Creator<DomainEntity> CREATOR = new Parcelable.Creator<DomainEntity>() {
        @Override
        public DomainEntity createFromParcel(Parcel source) {
            return new DomainEntity(source);
        }

        @Override
        public DomainEntity[] newArray(int size) {
            return new DomainEntity[size];
        }
    };

    public String getCompany_domain_id() {
        return company_domain_id;
    }

    public void setCompany_domain_id(String company_domain_id) {
        this.company_domain_id = company_domain_id;
    }

    public String getDomain_name() {
        return domain_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    @Override
    public String toString() {
        return "DomainEntity{" +
                "company_domain_id='" + company_domain_id + '\'' +
                ", domain_name='" + domain_name + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", event_id='" + event_id + '\'' +
                ", type='" + type + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }
}
