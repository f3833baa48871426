package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Province, city and county picked on SelectAddressActivity, with their codes and names.
 */
public class AddressCodeEntity implements Parcelable {
    private String province_code;
    private String province_name;
    private String city_code;
    private String city_name;
    private String county_code;
    private String county_name;

    public AddressCodeEntity() {
    }

    protected AddressCodeEntity(Parcel in) {
        this.province_code = in.readString();
        this.province_name = in.readString();
        this.city_code = in.readString();
        this.city_name = in.readString();
        this.county_code = in.readString();
        this.county_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province_code);
        dest.writeString(this.province_name);
        dest.writeString(this.city_code);
        dest.writeString(this.city_name);
        dest.writeString(this.county_code);
        dest.writeString(this.county_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressCodeEntity> CREATOR = new Creator<AddressCodeEntity>() {
        @Override
        public AddressCodeEntity createFromParcel(Parcel source) {
            return new AddressCodeEntity(source);
        }

        @Override
        public AddressCodeEntity[] newArray(int size) {
            return new AddressCodeEntity[size];
        }
    };

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_code() {
        return county_code;
    }

    public void setCounty_code(String county_code) {
        this.county_code = county_code;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }
}
