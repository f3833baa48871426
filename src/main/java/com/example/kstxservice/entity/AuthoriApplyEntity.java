/*
 * Carries one applicant's name, contact details, identity card number and the two card image URLs
 * between screens as a Parcelable. Values are stored exactly as given, with no checks on format or
 * emptiness. The Parcel constructor and writeToParcel must list the seven fields in the same
 * order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The applicant details filled in on AuthoriApplyForActivity and sent from AddAddressActivity.
 */
public class AuthoriApplyEntity implements Parcelable {
    private String name;
    private String phone;
    private String email;
    private String address;
    private String idCardNum;
    private String idCardFrontUrl;
    private String idCardBackUrl;

    public AuthoriApplyEntity() {
    }

    /**
     * Reads the seven strings back in write order: name, phone, email, address, card number, front
     * URL, back URL. A field added to one method but not the other shifts every value after it.
     */
    protected AuthoriApplyEntity(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.idCardNum = in.readString();
        this.idCardFrontUrl = in.readString();
        this.idCardBackUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed here, because writeString records null and readString returns
        // it.
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.idCardNum);
        dest.writeString(this.idCardFrontUrl);
        dest.writeString(this.idCardBackUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild an applicant from an Intent extra or Bundle; newArray
     * returns an array of nulls.
     */
    public static final Creator<AuthoriApplyEntity> CREATOR = new Creator<AuthoriApplyEntity>() {
        @Override
        public AuthoriApplyEntity createFromParcel(Parcel source) {
            return new AuthoriApplyEntity(source);
        }

        @Override
        public AuthoriApplyEntity[] newArray(int size) {
            return new AuthoriApplyEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }
}
