/*
 * Holds one prize or reward entry for an activity (reward id, names, ranking, acceptance, type,
 * picture, title and related ids) as strings, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor move the 11 fields in one fixed order, and CREATOR uses
 * that constructor to rebuild an instance on the receiving side. The other constructors and the
 * getters and setters only copy values in and out and do no checks.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain Parcelable holder; no field is checked, so any of them may be null.
 */
public class PrizeWorksActivityEntity implements Parcelable {
    /**
     * The Parcelable contract needs this static CREATOR; it is not final here, and
     * createFromParcel passes the Parcel to the public Parcel constructor.
     */
    public static Parcelable.Creator<PrizeWorksActivityEntity> CREATOR = new Parcelable.Creator<PrizeWorksActivityEntity>() {
        @Override
        public PrizeWorksActivityEntity createFromParcel(Parcel source) {
            return new PrizeWorksActivityEntity(source);
        }

        @Override
        public PrizeWorksActivityEntity[] newArray(int size) {
            return new PrizeWorksActivityEntity[size];
        }
    };
    //奖励id
    private String reward_id;
    //活动名称
    private String activity_name;
    //活动简称
    private String activities_for_short;
    //排名
    private String ranking;
    //是否接受
    private String whether_to_accept;
    //活动类型
    private String type;
    //奖品图标
    private String picture;
    //标题
    private String title;
    //事件id
    private String event_id;
    //活动id
    private String activity_id;
    //活动账户id
    private String activity_account_id;

    /**
     * Reads the 11 strings in exactly the order writeToParcel writes them; a field added to one
     * method must be added at the same position in the other.
     */
    public PrizeWorksActivityEntity(Parcel source) {
        this.reward_id = source.readString();
        this.activity_name = source.readString();
        this.activities_for_short = source.readString();
        this.ranking = source.readString();
        this.whether_to_accept = source.readString();
        this.type = source.readString();
        this.picture = source.readString();
        this.title = source.readString();
        this.event_id = source.readString();
        this.activity_id = source.readString();
        this.activity_account_id = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reward_id);
        dest.writeString(this.activity_name);
        dest.writeString(this.activities_for_short);
        dest.writeString(this.ranking);
        dest.writeString(this.whether_to_accept);
        dest.writeString(this.type);
        dest.writeString(this.picture);
        dest.writeString(this.title);
        dest.writeString(this.event_id);
        dest.writeString(this.activity_id);
        dest.writeString(this.activity_account_id);
    }

    /**
     * Leaves all fields null until setters fill them.
     */
    public PrizeWorksActivityEntity() {
    }

    @Override
    public int describeContents() {
        // 0 because only strings are parceled and there are no file descriptors.
        return 0;
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order.
     */
    public PrizeWorksActivityEntity(String reward_id, String activity_name, String activities_for_short, String ranking, String whether_to_accept, String type, String picture, String title, String event_id, String activity_id, String activity_account_id) {
        this.reward_id = reward_id;
        this.activity_name = activity_name;
        this.activities_for_short = activities_for_short;
        this.ranking = ranking;
        this.whether_to_accept = whether_to_accept;
        this.type = type;
        this.picture = picture;
        this.title = title;
        this.event_id = event_id;
        this.activity_id = activity_id;
        this.activity_account_id = activity_account_id;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivities_for_short() {
        return activities_for_short;
    }

    public void setActivities_for_short(String activities_for_short) {
        this.activities_for_short = activities_for_short;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getWhether_to_accept() {
        return whether_to_accept;
    }

    public void setWhether_to_accept(String whether_to_accept) {
        this.whether_to_accept = whether_to_accept;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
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

    @Override
    public String toString() {
        // Prints all 11 fields, with nulls shown as the text null.
        return "PrizeWorksActivityEntity{" +
                "reward_id='" + reward_id + '\'' +
                ", activity_name='" + activity_name + '\'' +
                ", activities_for_short='" + activities_for_short + '\'' +
                ", ranking='" + ranking + '\'' +
                ", whether_to_accept='" + whether_to_accept + '\'' +
                ", type='" + type + '\'' +
                ", picture='" + picture + '\'' +
                ", title='" + title + '\'' +
                ", event_id='" + event_id + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", activity_account_id='" + activity_account_id + '\'' +
                '}';
    }
}
