/*
 * Carries one set of options as plain strings plus two LabelEntity lists and two
 * HistoryMuseumPanelsEntity lists, and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, since a Parcel
 * stores values without names. CREATOR is how the framework reaches that constructor. The list
 * fields start as empty ArrayLists, so the Parcel constructor can fill them in place with
 * readTypedList. The list getters hand out the stored objects themselves, so a caller that edits a
 * returned list edits this entity.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 通用配置判断
 */
public class CommonSetEntity implements Parcelable {
    // 广播
    public static String COMMONSETENTITY_BROADCAST_INTENTFILTER = "commonsetentity_broadcast_intentfilter";

    /**
     * Leaves every string null and each list as the empty ArrayList from its field initializer.
     */
    public CommonSetEntity() {
    }

    /**
     * Rebuilds an entity from a Parcel written by writeToParcel; the reads must stay in exactly
     * the write order, because a Parcel keeps no field names and any shift would put each later
     * value into the wrong field.
     */
    public CommonSetEntity(Parcel in) {
        timeline_event_time = in.readString();
        upload_file_path = in.readString();
        custom_label = in.readString();
        theme_id = in.readString();
        subject_content = in.readString();
        music_name = in.readString();
        label = in.readString();
        shared_flg = in.readString();
        background_music_id = in.readString();
        // readTypedList fills the list object already present, which is why the four list fields
        // are initialized at declaration; field initializers run before this constructor body, so
        // the lists exist by this point. Each element is rebuilt by its type's CREATOR.
        in.readTypedList(sysLabelArr, LabelEntity.CREATOR);
        in.readTypedList(customLabelArr, LabelEntity.CREATOR);
        in.readTypedList(panelsArr, HistoryMuseumPanelsEntity.CREATOR);
        in.readTypedList(prePanelsArr, HistoryMuseumPanelsEntity.CREATOR);
        txsg_events_name = in.readString();
        txsg_events_id = in.readString();
        // txsg_event_type is read between the event id and charge_type, matching its place in
        // writeToParcel, even though the long constructor does not take it.
        txsg_event_type = in.readString();
        charge_type = in.readString();
        reward = in.readString();
        is_download = in.readString();
    }

    /**
     * Sets every field except txsg_event_type, which has no parameter and stays null until
     * setTxsg_event_type is called. The four list arguments replace the default empty lists and
     * are stored as given, so the caller and this entity share them, and a null argument leaves
     * that field null.
     */
    public CommonSetEntity(String timeline_event_time,
                           String upload_file_path,
                           String custom_label,
                           String theme_id,
                           String subject_content,
                           String music_name,
                           String label,
                           String shared_flg,
                           String background_music_id,
                           List<LabelEntity> sysLabelArr,
                           List<LabelEntity> customLabelArr,
                           List<HistoryMuseumPanelsEntity> panelsArr,
                           List<HistoryMuseumPanelsEntity> prePanelsArr,
                           String txsg_events_name,
                           String txsg_events_id,
                           String charge_type,
                           String reward,
                           String is_download) {
        this.timeline_event_time = timeline_event_time;
        this.upload_file_path = upload_file_path;           // 这里上传图片的URI
        this.custom_label = custom_label;
        this.theme_id = theme_id;
        this.subject_content = subject_content;
        this.music_name = music_name;
        this.label = label;
        this.shared_flg = shared_flg;
        this.background_music_id = background_music_id;
        this.sysLabelArr = sysLabelArr;
        this.customLabelArr = customLabelArr;
        this.panelsArr = panelsArr;
        this.prePanelsArr = prePanelsArr;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
        this.charge_type = charge_type;                     // 收费类型
        this.reward = reward;                               // 打赏
        this.is_download = is_download;                     // 是否可下载
    }

    /**
     * Writes the nine leading strings, then the four lists, then the six trailing strings; a new
     * field must go at the same position here and in the Parcel constructor. writeTypedList
     * records each list's size before its elements, which is what tells readTypedList how many to
     * read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeline_event_time);
        dest.writeString(upload_file_path);
        dest.writeString(custom_label);
        dest.writeString(theme_id);
        dest.writeString(subject_content);
        dest.writeString(music_name);
        dest.writeString(label);
        dest.writeString(shared_flg);
        dest.writeString(background_music_id);
        dest.writeTypedList(sysLabelArr);
        dest.writeTypedList(customLabelArr);
        dest.writeTypedList(panelsArr);
        dest.writeTypedList(prePanelsArr);
        dest.writeString(txsg_events_name);
        dest.writeString(txsg_events_id);
        dest.writeString(txsg_event_type);
        dest.writeString(charge_type);
        dest.writeString(reward);
        dest.writeString(is_download);
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content flag this method reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this field to rebuild entities; newArray only allocates a typed array
     * of the given size, with every slot null.
     */
    public static Creator<CommonSetEntity> CREATOR = new Creator<CommonSetEntity>() {
        @Override
        public CommonSetEntity createFromParcel(Parcel source) {
            return new CommonSetEntity(source);
        }

        @Override
        public CommonSetEntity[] newArray(int size) {
            return new CommonSetEntity[size];
        }
    };

    private String timeline_event_time;             // 事件时间
    private String upload_file_path;                // 事件图片路径
    private String custom_label;                    // 自定义标签
    private String theme_id;                        // 历史主题
    private String subject_content;                 // 主题内容
    private String music_name;                      // 背景音乐
    private String label;                           // 标签
    private String shared_flg;                      // 是否分享
    private String background_music_id;             // 背景音乐ID
    private List<LabelEntity> sysLabelArr = new ArrayList<>();          // 后台系统点选的标签
    private List<LabelEntity> customLabelArr = new ArrayList<>();       // 自定义标签
    private List<HistoryMuseumPanelsEntity> panelsArr = new ArrayList<>();      // 后台板块列表
    private List<HistoryMuseumPanelsEntity> prePanelsArr = new ArrayList<>();   // 上次点选的板块
    private String txsg_events_name;                // 历史事件名称
    private String txsg_events_id;                  // 历史事件id
    private String txsg_event_type;                 // 历史事件类型
    private String charge_type;                     // 收费类型
    private String reward;                          // 打赏
    private String is_download;                     // 是否可下载

    public String getTimeline_event_time() {
        return timeline_event_time;
    }

    public void setTimeline_event_time(String timeline_event_time) {
        this.timeline_event_time = timeline_event_time;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getCustom_label() {
        return custom_label;
    }

    public void setCustom_label(String custom_label) {
        this.custom_label = custom_label;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getBackground_music_id() {
        return background_music_id;
    }

    public void setBackground_music_id(String background_music_id) {
        this.background_music_id = background_music_id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this entity and in the next writeToParcel; the same holds for the other three list getters.
     */
    public List<LabelEntity> getSysLabelArr() {
        return sysLabelArr;
    }

    /**
     * Replaces the list reference outright; this entity no longer holds the previous list.
     */
    public void setSysLabelArr(List<LabelEntity> sysLabelArr) {
        this.sysLabelArr = sysLabelArr;
    }

    public List<LabelEntity> getCustomLabelArr() {
        return customLabelArr;
    }

    public void setCustomLabelArr(List<LabelEntity> customLabelArr) {
        this.customLabelArr = customLabelArr;
    }

    public List<HistoryMuseumPanelsEntity> getPanelsArr() {
        return panelsArr;
    }

    public void setPanelsArr(List<HistoryMuseumPanelsEntity> panelsArr) {
        this.panelsArr = panelsArr;
    }

    public List<HistoryMuseumPanelsEntity> getPrePanelsArr() {
        return prePanelsArr;
    }

    public void setPrePanelsArr(List<HistoryMuseumPanelsEntity> prePanelsArr) {
        this.prePanelsArr = prePanelsArr;
    }

    public String getTxsg_events_name() {
        return txsg_events_name;
    }

    public void setTxsg_events_name(String txsg_events_name) {
        this.txsg_events_name = txsg_events_name;
    }

    public String getTxsg_events_id() {
        return txsg_events_id;
    }

    public void setTxsg_events_id(String txsg_events_id) {
        this.txsg_events_id = txsg_events_id;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIs_download() {
        return is_download;
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }

    /**
     * These accessors sit last, yet the field is parcelled between txsg_events_id and charge_type;
     * accessor order has no bearing on the Parcel layout.
     */
    public String getTxsg_event_type() {
        return txsg_event_type;
    }

    public void setTxsg_event_type(String txsg_event_type) {
        this.txsg_event_type = txsg_event_type;
    }

    /**
     * Builds a debug text of every field: strings are quoted, lists appear through each list's own
     * toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "CommonSetEntity{" +
                "timeline_event_time='" + timeline_event_time + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", custom_label='" + custom_label + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", subject_content='" + subject_content + '\'' +
                ", music_name='" + music_name + '\'' +
                ", label='" + label + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", background_music_id='" + background_music_id + '\'' +
                ", sysLabelArr=" + sysLabelArr +
                ", customLabelArr=" + customLabelArr +
                ", panelsArr=" + panelsArr +
                ", prePanelsArr=" + prePanelsArr +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", txsg_event_type='" + txsg_event_type + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", reward='" + reward + '\'' +
                ", is_download='" + is_download + '\'' +
                '}';
    }
}
