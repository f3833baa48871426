/*
 * Holds one photo record (ids, titles, file and thumbnail paths, counters, flags and event fields)
 * as strings, and passes it between Android components through Parcel. writeToParcel and the
 * Parcel constructor move all 28 fields in one fixed order, and CREATOR rebuilds an instance from
 * that stream. Several flags are stored as strings and read through boolean helpers that match one
 * exact string, such as "1" or "0", so the raw setters and the boolean setters write the same
 * field. The like counter num is kept as a string and changed through addNumNumber, which parses
 * it, adds to it and clamps it at zero. compareTo orders records by galary_id, with larger ids
 * first.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * Parcelable so instances can travel in Intents and Bundles, and Comparable so a list of records
 * can be sorted with Collections.sort by descending galary_id.
 */
public class PhotosHistorieseEntity implements Parcelable, Comparable<PhotosHistorieseEntity> {
    /**
     * Public static and not final, so any caller can reassign it; its value is the same text as
     * its name.
     */
    public static String photoRewardPayOkBroadCast = "photoRewardPayOkBroadCast";

    //图片id
    private String galary_id;
    //图片标题
    private String galary_title;
    //图片描述
    private String galary_desc;
    //原图 路径
    private String upload_file_path;
    //发布状态
    private String shared_flg;
    //缩略图
    private String upload_thumb_path;
    //创建日期
    private String created_at;
    //修改日期
    private String updated_at;
    //浏览数
    private String skim_num;
    //点赞数
    private String num;
    //昵称
    private String nickname;
    //观看数
    private String count;
    //用户头像
    private String user_img;
    //排名
    private String ranking;
    //上传时间日期差
    private String occurrence_time;
    //音乐路径
    private String music_path;
    //海报id
    private String collect_id;
    //用户id
    private String account_id;
    //是否可以下载【0：可以下载】
    private String is_download;
    //点赞数
    private String likeNumber;
    //转发数
    private String transmitNumber;
    //打赏数
    private String rewardNumber;
    //是否打赏【显示：1，隐藏：2】
    private String reward;
    /**
     * Only the exact string "1" counts as true; null, "2" or any other value reads as false.
     */
    public boolean isReward() {
        return "1".equals(reward);
    }
    /**
     * Writes the same "1"/"2" encoding that isReward reads, so isReward(setIsReward(x)) gives back
     * x; getReward still returns the raw string.
     */
    public void setIsReward(boolean isReward) {
        if (isReward) this.reward = "1";
        else this.reward = "2";
    }
    //是否点赞【显示：1，隐藏：0】
    private String isLike;
    /**
     * True only for the exact string "1"; null from a missing value reads as not liked.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }
    /**
     * Boolean overload of setIsLike; the String overload further down stores any raw value without
     * this mapping to "1"/"0".
     */
    public void setIsLike(boolean isLike) {
        if (isLike) this.isLike = "1";
        else this.isLike = "0";
    }
    //是否关注【显示：1，隐藏：0】
    private String isAttention;

    /**
     * True only when isAttention is exactly "1", so null or "0" both read as false.
     */
    public boolean isAttention() {
        return "1".equals(isAttention);
    }
    /**
     * Writes "1" or "0", the values isAttention() tests for.
     */
    public void setIsAttention(boolean isAttention) {
        if (isAttention) this.isAttention = "1";
        else this.isAttention = "0";
    }

    /**
     * Leaves every field null, so all the boolean helpers read false until fields are set.
     */
    public PhotosHistorieseEntity (){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.galary_id);
        dest.writeString(this.galary_title);
        dest.writeString(this.galary_desc);
        dest.writeString(this.upload_file_path);
        dest.writeString(this.shared_flg);
        dest.writeString(this.upload_thumb_path);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.skim_num);
        dest.writeString(this.num);
        dest.writeString(this.nickname);
        dest.writeString(this.count);
        dest.writeString(this.user_img);
        dest.writeString(this.ranking);
        dest.writeString(this.occurrence_time);
        dest.writeString(this.music_path);
        dest.writeString(this.collect_id);
        dest.writeString(this.account_id);
        dest.writeString(this.is_download);
        dest.writeString(this.likeNumber);
        dest.writeString(this.transmitNumber);
        dest.writeString(this.rewardNumber);
        dest.writeString(this.reward);
        dest.writeString(this.isLike);
        dest.writeString(this.isAttention);
        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.txsg_event_type);
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them, ending with the three txsg
     * fields.
     */
    protected PhotosHistorieseEntity(Parcel in) {
        this.galary_id = in.readString();
        this.galary_title = in.readString();
        this.galary_desc = in.readString();
        this.upload_file_path = in.readString();
        this.shared_flg = in.readString();
        this.upload_thumb_path = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.skim_num = in.readString();
        this.num = in.readString();
        this.nickname = in.readString();
        this.count = in.readString();
        this.user_img = in.readString();
        this.ranking = in.readString();
        this.occurrence_time = in.readString();
        this.music_path = in.readString();
        this.collect_id = in.readString();
        this.account_id = in.readString();
        this.is_download = in.readString();
        this.likeNumber = in.readString();
        this.transmitNumber = in.readString();
        this.rewardNumber = in.readString();
        this.reward = in.readString();
        this.isLike = in.readString();
        this.isAttention = in.readString();
        this.txsg_events_name = in.readString();
        this.txsg_events_id = in.readString();
        this.txsg_event_type = in.readString();
    }

    /**
     * Android finds this CREATOR field to rebuild instances; createFromParcel hands the Parcel to
     * the protected constructor and newArray only allocates an empty array.
     */
    public static final Creator<PhotosHistorieseEntity> CREATOR = new Creator<PhotosHistorieseEntity>() {
        @Override
        public PhotosHistorieseEntity createFromParcel(Parcel source) {
            return new PhotosHistorieseEntity(source);
        }

        @Override
        public PhotosHistorieseEntity[] newArray(int size) {
            return new PhotosHistorieseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes 27 values in field order; txsg_event_type is not among the parameters, so it stays
     * null after this constructor.
     */
    public PhotosHistorieseEntity(String galary_id, String galary_title, String galary_desc, String upload_file_path, String shared_flg, String upload_thumb_path, String created_at, String updated_at, String skim_num, String num, String nickname, String count, String user_img, String ranking, String occurrence_time, String music_path, String collect_id, String account_id, String is_download, String likeNumber, String transmitNumber, String rewardNumber, String reward, String isLike, String isAttention, String txsg_events_name, String txsg_events_id) {
        this.galary_id = galary_id;
        this.galary_title = galary_title;
        this.galary_desc = galary_desc;
        this.upload_file_path = upload_file_path;
        this.shared_flg = shared_flg;
        this.upload_thumb_path = upload_thumb_path;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.skim_num = skim_num;
        this.num = num;
        this.nickname = nickname;
        this.count = count;
        this.user_img = user_img;
        this.ranking = ranking;
        this.occurrence_time = occurrence_time;
        this.music_path = music_path;
        this.collect_id = collect_id;
        this.account_id = account_id;
        this.is_download = is_download;
        this.likeNumber = likeNumber;
        this.transmitNumber = transmitNumber;
        this.rewardNumber = rewardNumber;
        this.reward = reward;
        this.isLike = isLike;
        this.isAttention = isAttention;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
    }

    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    public String getGalary_title() {
        return galary_title;
    }

    public void setGalary_title(String galary_title) {
        this.galary_title = galary_title;
    }

    public String getGalary_desc() {
        return galary_desc;
    }

    public void setGalary_desc(String galary_desc) {
        this.galary_desc = galary_desc;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getUpload_thumb_path() {
        return upload_thumb_path;
    }

    public void setUpload_thumb_path(String upload_thumb_path) {
        this.upload_thumb_path = upload_thumb_path;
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

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
    /**
     * Parses the string num through StrUtil.getZeroInt, so the counter can be changed as an int.
     */
    public int getNumInt() {
        return StrUtil.getZeroInt(getNum());
    }
    /**
     * Adds a signed delta to num and stores the result as a string again, never below zero. With
     * num "3", a delta of 1 gives "4", and a delta of -5 gives -2, which is clamped to "0". A sum
     * past Integer.MAX_VALUE wraps negative and is stored as "0".
     */
    public void addNumNumber(int i) {
        i = getNumInt() + i;
        if (i <= 0) i = 0;
        setNum(String.valueOf(i));
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getOccurrence_time() {
        return occurrence_time;
    }

    public void setOccurrence_time(String occurrence_time) {
        this.occurrence_time = occurrence_time;
    }

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getIs_download() {
        return is_download;
    }

    /**
     * True only for the exact string "0", the value the field comment gives for a downloadable
     * photo. Any other value, or null, reads as false.
     */
    public boolean getIsDownload() {
        return "0".equals(is_download);
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getTransmitNumber() {
        return transmitNumber;
    }

    public void setTransmitNumber(String transmitNumber) {
        this.transmitNumber = transmitNumber;
    }

    public String getRewardNumber() {
        return rewardNumber;
    }

    public void setRewardNumber(String rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * Stores the raw string unchanged, so isLike() sees true only if the caller passes "1".
     */
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsAttention() {
        return isAttention;
    }

    /**
     * Raw setter; isAttention() treats any value other than "1" as false.
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * These three fields are declared here, away from the other fields, but they are still
     * parceled as the last three strings in both writeToParcel and the Parcel constructor.
     */
    private String txsg_events_name,txsg_events_id,txsg_event_type;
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

    public String getTxsg_event_type() {
        return txsg_event_type;
    }

    public void setTxsg_event_type(String txsg_event_type) {
        this.txsg_event_type = txsg_event_type;
    }

    @Override
    public String toString() {
        // Lists all 28 fields; null values are printed as the text null.
        return "PhotosHistorieseEntity{" +
                "galary_id='" + galary_id + '\'' +
                ", galary_title='" + galary_title + '\'' +
                ", galary_desc='" + galary_desc + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", upload_thumb_path='" + upload_thumb_path + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", num='" + num + '\'' +
                ", nickname='" + nickname + '\'' +
                ", count='" + count + '\'' +
                ", user_img='" + user_img + '\'' +
                ", ranking='" + ranking + '\'' +
                ", occurrence_time='" + occurrence_time + '\'' +
                ", music_path='" + music_path + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", account_id='" + account_id + '\'' +
                ", is_download='" + is_download + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", transmitNumber='" + transmitNumber + '\'' +
                ", rewardNumber='" + rewardNumber + '\'' +
                ", reward='" + reward + '\'' +
                ", isLike='" + isLike + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", txsg_event_type='" + txsg_event_type + '\'' +
                '}';
    }

    //按图片id从大到小排序
    @Override
    public int compareTo(PhotosHistorieseEntity photosHistorieseEntity) {
        // Larger galary_id sorts first: ids "12" and "7" give -1, so 12 comes before 7. The result
        // is -1, 0 or 1, and equal ids give 0.
        return Integer.compare(StrUtil.getZeroInt(photosHistorieseEntity.getGalary_id()),
                StrUtil.getZeroInt(getGalary_id()));
    }
}
