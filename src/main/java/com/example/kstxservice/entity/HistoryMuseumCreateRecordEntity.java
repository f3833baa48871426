/*
 * Holds one entry of a history-museum change log, all as strings: who acted (account id, nickname,
 * avatar), what was touched (event id, name and type, panel and official-history ids) and when. It
 * can be passed through a Parcel, where writeToParcel and the protected Parcel constructor use the
 * same twelve-field order. Besides the getters and setters, it turns the two numeric code fields
 * into Chinese display text. getOperationEventTypeStr maps operation_event_type to a verb and
 * getEventTypeStr maps event_type to a noun. getOperationEventContent joins the two into one
 * phrase such as an action followed by the kind of item acted on. Unknown codes fall back to a
 * default word rather than failing.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumCreateRecordEntity implements Parcelable {
    private String event_id;
    private String event_type;
    private String updated_at;
    private String operation_event_type;
    private String sys_account_id;
    private String common_record_id;
    private String nickname;
    private String event_name;
    private String created_at;
    private String panels_id;
    private String user_img;
    private String official_history_id;

    /**
     * Parameter order equals field order and parcel order, so all three can be kept in step by
     * reading one list.
     */
    public HistoryMuseumCreateRecordEntity(String event_id, String event_type, String updated_at, String operation_event_type, String sys_account_id, String common_record_id, String nickname, String event_name, String created_at, String panels_id, String user_img, String official_history_id) {
        this.event_id = event_id;
        this.event_type = event_type;
        this.updated_at = updated_at;
        this.operation_event_type = operation_event_type;
        this.sys_account_id = sys_account_id;
        this.common_record_id = common_record_id;
        this.nickname = nickname;
        this.event_name = event_name;
        this.created_at = created_at;
        this.panels_id = panels_id;
        this.user_img = user_img;
        this.official_history_id = official_history_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve strings in declaration order; the Parcel constructor below must read them in this
        // exact sequence.
        dest.writeString(this.event_id);
        dest.writeString(this.event_type);
        dest.writeString(this.updated_at);
        dest.writeString(this.operation_event_type);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.common_record_id);
        dest.writeString(this.nickname);
        dest.writeString(this.event_name);
        dest.writeString(this.created_at);
        dest.writeString(this.panels_id);
        dest.writeString(this.user_img);
        dest.writeString(this.official_history_id);
    }

    /**
     * Protected, so outside the package and subclasses instances come from CREATOR rather than a
     * direct Parcel call.
     */
    protected HistoryMuseumCreateRecordEntity(Parcel in) {
        this.event_id = in.readString();
        this.event_type = in.readString();
        this.updated_at = in.readString();
        this.operation_event_type = in.readString();
        this.sys_account_id = in.readString();
        this.common_record_id = in.readString();
        this.nickname = in.readString();
        this.event_name = in.readString();
        this.created_at = in.readString();
        this.panels_id = in.readString();
        this.user_img = in.readString();
        this.official_history_id = in.readString();
    }

    /**
     * Android finds this field by name; createFromParcel hands the source to the protected
     * constructor.
     */
    public static final Creator<HistoryMuseumCreateRecordEntity> CREATOR = new Creator<HistoryMuseumCreateRecordEntity>() {
        @Override
        public HistoryMuseumCreateRecordEntity createFromParcel(Parcel source) {
            return new HistoryMuseumCreateRecordEntity(source);
        }

        @Override
        public HistoryMuseumCreateRecordEntity[] newArray(int size) {
            return new HistoryMuseumCreateRecordEntity[size];
        }
    };

    /**
     * Leaves every field null; callers fill it through setters, as after JSON mapping.
     */
    public HistoryMuseumCreateRecordEntity(){

    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getOperation_event_type() {
        return operation_event_type;
    }

    public void setOperation_event_type(String operation_event_type) {
        this.operation_event_type = operation_event_type;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getCommon_record_id() {
        return common_record_id;
    }

    public void setCommon_record_id(String common_record_id) {
        this.common_record_id = common_record_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(String panels_id) {
        this.panels_id = panels_id;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }


    //' 操作事件类型 操作事件类型，0是操作了，1是添加了，2是修改了，3是删除了',
    public String getOperationEventTypeStr(){
        // The empty start value is always overwritten, because every path through the switch,
        // including default, assigns a label.
        String operation = "";
        // The code string is turned into an int by StrUtil.getZeroInt before matching; for example
        // "2" selects case 2 and yields the "modified" label 修改了.
        switch (StrUtil.getZeroInt(operation_event_type)){
            case 0:
                operation = "操作了";
                break;
            case 1:
                operation = "添加了";
                break;
            case 2:
                operation = "修改了";
                break;
            case 3:
                operation = "删除了";
                break;
            // Any code outside 0 to 3 gets the same generic label as code 0, so the method never
            // returns an empty string.
            default:
                operation = "操作了";
                break;
        }
        return operation;
    }
    // 0、1是展板，2是记事，3是相册，4是视频，5是音频
    public String getEventTypeStr(){
        // As in the method above, the initial value is replaced on every branch.
        String eventType = "";
        // For example event_type "4" selects case 4 and yields the video label 视频.
        switch (StrUtil.getZeroInt(event_type)){
            case 0:
                eventType = "展板";
                break;
            // Codes 0 and 1 both map to the panel label 展板, so the text cannot tell these two
            // types apart.
            case 1:
                eventType = "展板";
                break;
            case 2:
                eventType = "记事";
                break;
            case 3:
                eventType = "相册";
                break;
            case 4:
                eventType = "视频";
                break;
            case 5:
                eventType = "音频";
                break;
            // Unmatched codes fall back to the panel label, so an unknown type is shown as a panel
            // rather than left blank.
            default:
                eventType = "展板";
                break;
        }
        return eventType;
    }

    public String getOperationEventContent(){
        // Verb first, then noun: operation_event_type "1" with event_type "3" gives 添加了 followed
        // by 相册, that is 添加了相册.
        return getOperationEventTypeStr() + getEventTypeStr();
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, printing null ones as the text null.
        return "HistoryMuseumCreateRecordEntity{" +
                "event_id='" + event_id + '\'' +
                ", event_type='" + event_type + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", operation_event_type='" + operation_event_type + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", common_record_id='" + common_record_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", event_name='" + event_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", panels_id='" + panels_id + '\'' +
                ", user_img='" + user_img + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                '}';
    }
}
