/*
 * Holds one evaluation of an exhibition hall as six strings: star level, author account id,
 * content, nickname, creation time and avatar. It is carried between Android components as a
 * Parcelable whose write side and read side handle the six fields in the same order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 展馆评价实体类
 */
public class HistoryMuseumEvaluateEntity implements Parcelable{

    /**评级*/
    private String star_level;
    /**授主ID*/
    private String sys_account_id;
    /**评价内容*/
    private String evaluate_content;
    /**名称*/
    private String nickname;
    /**创建时间*/
    private String created_at;
    /**授主头像*/
    private String user_img;
    /**
     * The Android Parcelable machinery finds this field by the name CREATOR and uses it to rebuild
     * instances and typed arrays.
     */
    public static Creator<HistoryMuseumEvaluateEntity> CREATOR = new Creator<HistoryMuseumEvaluateEntity>() {
        @Override
        public HistoryMuseumEvaluateEntity createFromParcel(Parcel source) {
            return new HistoryMuseumEvaluateEntity(source);
        }

        @Override
        public HistoryMuseumEvaluateEntity[] newArray(int size) {
            return new HistoryMuseumEvaluateEntity[size];
        }
    };

    /**
     * Reads the six strings in the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    public HistoryMuseumEvaluateEntity(Parcel in) {
        star_level = in.readString();
        sys_account_id = in.readString();
        evaluate_content = in.readString();
        nickname = in.readString();
        created_at = in.readString();
        user_img = in.readString();
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(star_level);
        dest.writeString(sys_account_id);
        dest.writeString(evaluate_content);
        dest.writeString(nickname);
        dest.writeString(created_at);
        dest.writeString(user_img);
    }

    /**
     * Returns 0 because no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty constructor for filling the fields through the setters.
     */
    public HistoryMuseumEvaluateEntity() {
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getEvaluate_content() {
        return evaluate_content;
    }

    public void setEvaluate_content(String evaluate_content) {
        this.evaluate_content = evaluate_content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    /**
     * Debug representation that lists all six fields.
     */
    @Override
    public String toString() {
        return "HistoryMuseumEvaluateEntity{" +
                "star_level='" + star_level + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", evaluate_content='" + evaluate_content + '\'' +
                ", nickname='" + nickname + '\'' +
                ", created_at='" + created_at + '\'' +
                ", user_img='" + user_img + '\'' +
                '}';
    }

}
