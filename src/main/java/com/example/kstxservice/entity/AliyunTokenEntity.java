package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Aliyun STS credentials and the upload record id that /appuservideo/STSToken returns.
 */
public class AliyunTokenEntity implements Parcelable {
    private String accesskeyid;
    private String accesskeysecret;
    private String securitytoken;
    private String temporary_UUID;
    private String event_id;
    private String charge_type;
    private String isPay;

    public AliyunTokenEntity() {
    }

    protected AliyunTokenEntity(Parcel in) {
        this.accesskeyid = in.readString();
        this.accesskeysecret = in.readString();
        this.securitytoken = in.readString();
        this.temporary_UUID = in.readString();
        this.event_id = in.readString();
        this.charge_type = in.readString();
        this.isPay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accesskeyid);
        dest.writeString(this.accesskeysecret);
        dest.writeString(this.securitytoken);
        dest.writeString(this.temporary_UUID);
        dest.writeString(this.event_id);
        dest.writeString(this.charge_type);
        dest.writeString(this.isPay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AliyunTokenEntity> CREATOR = new Creator<AliyunTokenEntity>() {
        @Override
        public AliyunTokenEntity createFromParcel(Parcel source) {
            return new AliyunTokenEntity(source);
        }

        @Override
        public AliyunTokenEntity[] newArray(int size) {
            return new AliyunTokenEntity[size];
        }
    };

    public String getAccesskeyid() {
        return accesskeyid;
    }

    public void setAccesskeyid(String accesskeyid) {
        this.accesskeyid = accesskeyid;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public void setAccesskeysecret(String accesskeysecret) {
        this.accesskeysecret = accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public void setSecuritytoken(String securitytoken) {
        this.securitytoken = securitytoken;
    }

    public String getTemporary_UUID() {
        return temporary_UUID;
    }

    public void setTemporary_UUID(String temporary_UUID) {
        this.temporary_UUID = temporary_UUID;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }
}
