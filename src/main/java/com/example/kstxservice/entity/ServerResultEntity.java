/*
 * Holds the outcome of a server call: a success flag, a data string and a message string. All
 * three fields are carried across Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the fields in the order result, data, message, and CREATOR rebuilds instances
 * from a Parcel.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerResultEntity implements Parcelable{

    /**
     * The comments on these fields name them as the operation result, the payload and the error
     * text.
     */
    private boolean result;//操作结果
    private String data;//数据
    private String message;//错误信息

    public ServerResultEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public ServerResultEntity(Parcel in) {
        // The boolean travels as one byte: any non-zero byte reads back as true, which matches the
        // 1 or 0 written by writeToParcel.
        result = in.readByte() != 0;
        data = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes true as 1 and false as 0, because the value is written here as a byte.
        dest.writeByte((byte) (result ? 1 : 0));
        dest.writeString(data);
        dest.writeString(message);
    }


    public static Parcelable.Creator<ServerResultEntity> CREATOR = new Parcelable.Creator<ServerResultEntity>() {
        @Override
        public ServerResultEntity createFromParcel(Parcel in) {
            return new ServerResultEntity(in);
        }

        @Override
        public ServerResultEntity[] newArray(int size) {
            return new ServerResultEntity[size];
        }
    };

    /**
     * Sets all three fields at once, for callers that build a result directly instead of using the
     * setters.
     */
    public ServerResultEntity(boolean result, String data, String message) {
        this.result = result;
        this.data = data;
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ServerResultEntity{" +
                "result=" + result +
                ", data='" + data + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
