/*
 * Holds one story or talk record as a plain data object whose values are all kept as strings.
 * LiteOrm stores it in the StoryEntity table, keyed by UUID_DB. It crosses Android component
 * boundaries through Parcel, with writeToParcel and the Parcel constructor kept in the same field
 * order. Several getters turn raw strings into safer forms: counts are normalized, and the "1"/"0"
 * flags become booleans. compareTo sorts lists newest first, using either the stored creation time
 * or the numeric event id.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Table("StoryEntity")
public class StoryEntity implements Parcelable, Comparable<StoryEntity> {
    /**
     * Returns the class's simple name through reflection, so it follows the Java class name,
     * whereas the table name on the annotation above is a fixed literal.
     */
    public static String getSimpleName() {
        return StoryEntity.class.getSimpleName();
    }

    /**
     * Value for type that marks a story; getTypeInt and setType(int) are the int side of the
     * string field type. The field is static but not final, so any caller can reassign it for the
     * whole process.
     */
    public static int type_story = 0;
    /**
     * Value for type that marks a talk entry. Like type_story, it is mutable static state shared
     * by all instances.
     */
    public static int type_talk = 1;
    /**
     * Shared, mutable string that the static getter and setter further down expose. Reassigning it
     * changes the value every later reader in the process sees.
     */
    public static String storyRewardPayOkBroadCast = "storyRewardPayOkBroadCast";
    /**
     * Android finds this static field by its exact name CREATOR when it unparcels a StoryEntity,
     * so its name and its public static final modifiers must stay as they are.
     */
    public static final Parcelable.Creator<StoryEntity> CREATOR = new Parcelable.Creator<StoryEntity>() {
        @Override
        public StoryEntity createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads fields in the same order
            // that writeToParcel wrote them.
            return new StoryEntity(in);
        }

        @Override
        public StoryEntity[] newArray(int size) {
            // Allocates an empty array of the requested size; its slots are null until the
            // framework fills them.
            return new StoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; every field is written as a plain
        // string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 33 fields as strings in a fixed order. A Parcel has no field names, so any
        // field added, removed or reordered here must change the same way in the Parcel
        // constructor, or every later value is read into the wrong field.
        dest.writeString(this.UUID_DB);
        dest.writeString(this.create_time_db);
        dest.writeString(this.timeline_event_time);
        dest.writeString(this.timeline_event_title);
        dest.writeString(this.account_id);
        dest.writeString(this.timeline_attach_url);
        dest.writeString(this.created_at);
        dest.writeString(this.timeline_event_id);
        dest.writeString(this.timeline_id);
        dest.writeString(this.timeline_event_desc);
        dest.writeString(this.timeline_event_location);
        dest.writeString(this.shared_flg);
        dest.writeString(this.num);
        dest.writeString(this.skim_num);
        dest.writeString(this.nickname);
        dest.writeString(this.upload_file_path);
        dest.writeString(this.timeline_event_cat_title);
        dest.writeString(this.music_path);
        dest.writeString(this.user_img);
        dest.writeString(this.ranking);
        dest.writeString(this.sys_desc);
        dest.writeString(this.collect_id);
        dest.writeString(this.likeNumber);
        dest.writeString(this.rewardNumber);
        dest.writeString(this.transmitNumber);
        dest.writeString(this.reward);
        dest.writeString(this.isLike);
        dest.writeString(this.isAttention);
        dest.writeString(this.rewardPersonalImgs);
        dest.writeString(this.txsg_events_name);
        dest.writeString(this.txsg_events_id);
        dest.writeString(this.txsg_event_type);
        dest.writeString(this.type);
    }

    protected StoryEntity(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote. Null strings survive the round trip
        // as null.
        this.UUID_DB = in.readString();
        this.create_time_db = in.readString();
        this.timeline_event_time = in.readString();
        this.timeline_event_title = in.readString();
        this.account_id = in.readString();
        this.timeline_attach_url = in.readString();
        this.created_at = in.readString();
        this.timeline_event_id = in.readString();
        this.timeline_id = in.readString();
        this.timeline_event_desc = in.readString();
        this.timeline_event_location = in.readString();
        this.shared_flg = in.readString();
        this.num = in.readString();
        this.skim_num = in.readString();
        this.nickname = in.readString();
        this.upload_file_path = in.readString();
        this.timeline_event_cat_title = in.readString();
        this.music_path = in.readString();
        this.user_img = in.readString();
        this.ranking = in.readString();
        this.sys_desc = in.readString();
        this.collect_id = in.readString();
        this.likeNumber = in.readString();
        this.rewardNumber = in.readString();
        this.transmitNumber = in.readString();
        this.reward = in.readString();
        this.isLike = in.readString();
        this.isAttention = in.readString();
        this.rewardPersonalImgs = in.readString();
        this.txsg_events_name = in.readString();
        this.txsg_events_id = in.readString();
        this.txsg_event_type = in.readString();
        this.type = in.readString();
    }

    /**
     * Sets the first 31 fields positionally. txsg_event_type and type are not parameters, so they
     * stay null until their setters run. With this many same-typed parameters, swapped arguments
     * compile without complaint.
     */
    public StoryEntity(String UUID_DB, String create_time_db, String timeline_event_time, String timeline_event_title, String account_id, String timeline_attach_url, String created_at, String timeline_event_id, String timeline_id, String timeline_event_desc, String timeline_event_location, String shared_flg, String num, String skim_num, String nickname, String upload_file_path, String timeline_event_cat_title, String music_path, String user_img, String ranking, String sys_desc, String collect_id, String likeNumber, String rewardNumber, String transmitNumber, String reward, String isLike, String isAttention, String rewardPersonalImgs, String txsg_events_name, String txsg_events_id) {
        this.UUID_DB = UUID_DB;
        this.create_time_db = create_time_db;
        this.timeline_event_time = timeline_event_time;
        this.timeline_event_title = timeline_event_title;
        this.account_id = account_id;
        this.timeline_attach_url = timeline_attach_url;
        this.created_at = created_at;
        this.timeline_event_id = timeline_event_id;
        this.timeline_id = timeline_id;
        this.timeline_event_desc = timeline_event_desc;
        this.timeline_event_location = timeline_event_location;
        this.shared_flg = shared_flg;
        this.num = num;
        this.skim_num = skim_num;
        this.nickname = nickname;
        this.upload_file_path = upload_file_path;
        this.timeline_event_cat_title = timeline_event_cat_title;
        this.music_path = music_path;
        this.user_img = user_img;
        this.ranking = ranking;
        this.sys_desc = sys_desc;
        this.collect_id = collect_id;
        this.likeNumber = likeNumber;
        this.rewardNumber = rewardNumber;
        this.transmitNumber = transmitNumber;
        this.reward = reward;
        this.isLike = isLike;
        this.isAttention = isAttention;
        this.rewardPersonalImgs = rewardPersonalImgs;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
    }

    /**
     * With AssignType.BY_MYSELF, LiteOrm takes the key from this field instead of generating one,
     * so UUID_DB has to be set before the object is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String UUID_DB; // 唯一标识
    private String create_time_db; // 创建时间

    private String timeline_event_time; // 记事时间
    private String timeline_event_title; // 记事标题
    private String account_id; // 用户id
    private String timeline_attach_url; // 记事内容
    private String created_at; // 记事创建日期
    private String timeline_event_id; // 记事id
    private String timeline_id; // 记事轴id
    private String timeline_event_desc; // 记事内容
    private String timeline_event_location; // 记事位置
    private String shared_flg; // 同步标志1已经同步0私有
    private String num; // 记事浏览数
    private String skim_num; // 记事阅读数
    private String nickname; // 昵称
    private String upload_file_path; // 记事图片地址
    private String timeline_event_cat_title; // 无数据
    private String music_path; // 音乐地址
    private String user_img; // 用户头像
    private String ranking; // 无数据
    private String sys_desc; // 无数据
    private String collect_id; // 记事收藏id
    private String likeNumber; // 点赞数
    private String rewardNumber; // 赞赏数
    private String transmitNumber; // 转发数
    private String reward; // 赞赏金额
    private String isLike; // 是否点赞
    private String isAttention; // 是否关注
    private String rewardPersonalImgs; // 赞赏记事
    private String txsg_events_name; // 故事名（学界认证用户在首页滑动页时有）
    private String txsg_events_id; //  故事id（学界认证用户在首页滑动页时有）

    private String txsg_event_type; // 记事类型（学界认证用户在首页滑动页时有）
    private String type; // 0 故事 1 说说

    /**
     * Leaves every field null. LiteOrm and other reflective callers can create an empty object
     * with it and fill it through setters.
     */
    public StoryEntity() {
    }

    public String getCreate_time_db() {
        return create_time_db;
    }

    public void setCreate_time_db(String create_time_db) {
        this.create_time_db = create_time_db;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getTimeline_event_time() {
        return timeline_event_time;
    }

    public String getTimeline_event_title() {
        return timeline_event_title;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getTimeline_attach_url() {
        return timeline_attach_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTimeline_event_id() {
        return timeline_event_id;
    }

    public String getTimeline_id() {
        return timeline_id;
    }

    public String getTimeline_event_desc() {
        return timeline_event_desc;
    }

    public String getTimeline_event_location() {
        return timeline_event_location;
    }

    public void setTimeline_event_time(String timeline_event_time) {
        this.timeline_event_time = timeline_event_time;
    }

    public void setTimeline_event_title(String timeline_event_title) {
        this.timeline_event_title = timeline_event_title;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public boolean canEdit(String account_id) {
        // Returns false whenever the record's own account_id is empty, even if the caller passes
        // an empty value. Otherwise it needs an exact string match, so a null argument also gives
        // false.
        return StrUtil.isEmpty(getAccount_id()) ? false : getAccount_id().equals(account_id);
    }

    public void setTimeline_attach_url(String timeline_attach_url) {
        this.timeline_attach_url = timeline_attach_url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setTimeline_event_id(String timeline_event_id) {
        this.timeline_event_id = timeline_event_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public void setTimeline_event_desc(String timeline_event_desc) {
        this.timeline_event_desc = timeline_event_desc;
    }

    public void setTimeline_event_location(String timeline_event_location) {
        this.timeline_event_location = timeline_event_location;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getTimeline_event_cat_title() {
        return timeline_event_cat_title;
    }

    public void setTimeline_event_cat_title(String timeline_event_cat_title) {
        this.timeline_event_cat_title = timeline_event_cat_title;
    }

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getLikeNumber() {
        // Returns the count after StrUtil.getZeroStr has processed it, not the raw field;
        // toString, by contrast, shows the raw value.
        return StrUtil.getZeroStr(likeNumber);
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getRewardNumber() {
        // Parses the stored count with StrUtil.getZeroInt and clamps negative results, so a parsed
        // -3 comes back as "0" while 5 comes back as "5".
        int count = StrUtil.getZeroInt(rewardNumber);
        if (count >= 0) {
            return String.valueOf(count);
        } else {
            return "0";
        }
    }

    public void setRewardNumber(String rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public String getTransmitNumber() {
        // Handled the same way as the like count, through StrUtil.getZeroStr. Unlike the reward
        // count, there is no separate check for negative values here.
        return StrUtil.getZeroStr(transmitNumber);
    }

    public void setTransmitNumber(String transmitNumber) {
        this.transmitNumber = transmitNumber;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIsLike() {
        // Returns the raw stored flag, which may be null or any string the source sent; isLike()
        // gives the boolean reading.
        return isLike;
    }

    public boolean isLike() {
        // Only the exact string "1" counts as liked. Null, "0", "true" and every other value give
        // false.
        return "1".equals(isLike);
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
    /**
     * Stores "1" or "0", so a value set here always reads back the same through isLike().
     */
    public void setIsLike(boolean like) {
        if(like){
            this.isLike = "1";
        }else{
            this.isLike = "0";
        }
    }

    public String getIsAttention() {
        // Raw flag string, possibly null; isAttention() is the boolean reading.
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public boolean isAttention() {
        // As with isLike, only the exact string "1" is true.
        return "1".equals(isAttention);
    }

    /**
     * Writes "1" or "0", matching what isAttention() checks for.
     */
    public void setIsAttention(boolean isAttention) {
        if(isAttention){
            this.isAttention = "1";
        }else{
            this.isAttention = "0";
        }
    }

    public String getRewardPersonalImgs() {
        return rewardPersonalImgs;
    }

    public void setRewardPersonalImgs(String rewardPersonalImgs) {
        this.rewardPersonalImgs = rewardPersonalImgs;
    }

    public String getUUID_DB() {
        return UUID_DB;
    }

    public void setUUID_DB(String UUID_DB) {
        this.UUID_DB = UUID_DB;
    }

    public static String getStoryRewardPayOkBroadCast() {
        // Static accessor for the shared broadcast string; it reads the current value, which
        // setStoryRewardPayOkBroadCast may have changed.
        return storyRewardPayOkBroadCast;
    }

    public static void setStoryRewardPayOkBroadCast(String storyRewardPayOkBroadCast) {
        // Replaces the shared string for every caller in the process, not just for one instance.
        StoryEntity.storyRewardPayOkBroadCast = storyRewardPayOkBroadCast;
    }

    /**
     * Plain static accessor for the CREATOR field; Android itself reads the field directly.
     */
    public static Parcelable.Creator<StoryEntity> getCREATOR() {
        return CREATOR;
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

    public String getType() {
        return type;
    }

    public int getTypeInt() {
        // Turns the string type into an int with StrUtil.getZeroInt, for comparison with
        // type_story and type_talk. Whatever that helper returns for null or non-numeric text is
        // what callers receive here.
        return StrUtil.getZeroInt(getType());
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setType(int type) {
        // Stores the int as its decimal string, so setType(type_talk) stores "1" and getTypeInt
        // reads it back as 1.
        this.type = String.valueOf(type);
    }

    public String getTxsg_event_type() {
        return txsg_event_type;
    }

    public void setTxsg_event_type(String txsg_event_type) {
        this.txsg_event_type = txsg_event_type;
    }

    @Override
    public String toString() {
        // Prints every field's raw value, including null as the text null. It does not use the
        // normalizing getters, so counts and flags appear exactly as stored.
        return "StoryEntity{" +
                "UUID_DB='" + UUID_DB + '\'' +
                ", create_time_db='" + create_time_db + '\'' +
                ", timeline_event_time='" + timeline_event_time + '\'' +
                ", timeline_event_title='" + timeline_event_title + '\'' +
                ", account_id='" + account_id + '\'' +
                ", timeline_attach_url='" + timeline_attach_url + '\'' +
                ", created_at='" + created_at + '\'' +
                ", timeline_event_id='" + timeline_event_id + '\'' +
                ", timeline_id='" + timeline_id + '\'' +
                ", timeline_event_desc='" + timeline_event_desc + '\'' +
                ", timeline_event_location='" + timeline_event_location + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", num='" + num + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", nickname='" + nickname + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", timeline_event_cat_title='" + timeline_event_cat_title + '\'' +
                ", music_path='" + music_path + '\'' +
                ", user_img='" + user_img + '\'' +
                ", ranking='" + ranking + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", rewardNumber='" + rewardNumber + '\'' +
                ", transmitNumber='" + transmitNumber + '\'' +
                ", reward='" + reward + '\'' +
                ", isLike='" + isLike + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", rewardPersonalImgs='" + rewardPersonalImgs + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", txsg_event_type='" + txsg_event_type + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Orders newest first. When o has a UUID_DB, both create_time_db values
     * are parsed with the pattern below and compared. A tie, or a value that is missing or fails
     * to parse, yields 0. When o has no UUID_DB, the numeric timeline_event_id values are compared instead.
     * The choice of branch looks only at o, not at this.
     */
    @Override
    public int compareTo(StoryEntity o) {
        // This starting value is always replaced: one branch or the other assigns ret before the
        // return.
        int ret = -1;
        if (!StrUtil.isEmpty(o.getUUID_DB())) {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between calls or threads. Stored times must match this pattern down to milliseconds,
            // for example "2020-01-02 03:04:05.678"; text without the milliseconds part fails to
            // parse.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try {
                // Reads this object's time first. A null create_time_db on either object throws
                // NullPointerException inside parse, and the catch below handles it together with
                // the parse error.
                Date thisTime = df.parse(create_time_db);
                Date otherTime = df.parse(o.getCreate_time_db());
                // An earlier time puts this after o, so later times sort first. Equal times give 0.
                ret = Long.compare(otherTime.getTime(), thisTime.getTime());
            } catch (ParseException | NullPointerException e) {
                // Logs the failure and treats the pair as equal, so an unparsable time leaves that
                // element wherever the sort places ties.
                e.printStackTrace();
                ret = 0;
            }
        } else {
            // Larger ids sort first. For example, "12" against "9" compares 9 with 12, so the
            // result is negative and 12 comes before 9.
            ret = Integer.compare(StrUtil.getZeroInt(o.getTimeline_event_id()), StrUtil.getZeroInt(getTimeline_event_id()));
        }

        // A negative value puts this before o. With times that means this is newer; with ids it
        // means this has the larger id.
        return ret;

    }
}
