/*
 * Holds one video record that serves two roles: a row in the VideoEntity table of the ORM, and a
 * Parcelable passed between Android components; instances also sort by video id. Most state is
 * strings, including counters such as num, likeNumber and transmitNumber, and "1"/"0" flags such
 * as isLike. The counter helpers convert a counter to int through StrUtil.getZeroInt, add or
 * subtract, clamp the result at zero and store it back as a string. Boolean overloads translate
 * the flags to and from their string codes. The Parcel constructor and writeToParcel must list
 * fields in the same order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("VideoEntity")
public class VideoEntity implements Parcelable, Comparable<VideoEntity> {

    /**
     * 数据库id
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;


    /**
     * 视频id
     */
    private String video_id;
    /**
     * 视频临时唯一id 仅上传视频时使用
     */
    private String temporary_UUID;
    /**
     * 上传视频成功后的视频id
     */
    private String aliyun_videoId;
    /**
     * 上传渠道类型
     */
    private String upload_type;
    /**
     * 上传视频后 返回参照视频链接
     */
    private String video_refer_url;
    /**
     * 视频点赞数量
     */
    private String num;
    /**
     * 上传设备
     */
    private String upload_equipment;
    /**
     * 该视频是否删除
     */
    private String video_status;
    /**
     * 创建时间
     */
    private String created_at;
    /**
     * 上传类型
     */
    private String type;
    /**
     * 分享标记
     */
    private String shared_flg;
    /**
     * 视频封面缩略图
     */
    private String video_cover_path;
    /**
     * 更新时间
     */
    private String updated_at;
    /**
     * 视频浏览数量
     */
    private String skim_num;
    /**
     * 上传人名称
     */
    private String nickname;
    /**
     * 视频描述
     */
    private String video_desc;
    /**
     * 是否被选中
     */
    private boolean isSelect;
    /**
     * 如果是墙视频 则显示用户头像
     */
    private String user_img;
    /**
     * 墙视频 赛事排名
     */
    private String ranking;
    /**
     * 墙视频 发生时间
     */
    private String occurrence_time;

    private String panels_id;
    /**
     * 视频时长
     */
    private String duration;
    /**
     * 视频所放入的 赛事收藏夹
     */
    private String collect_id;
    /**
     * 上传人账号
     */
    private String account_id;
    /**
     * 视频属于某一赛事
     */
    private String txsg_events_name;

    /**
     * 视频属于某一赛事id
     */
    private String txsg_events_id;
    /**
     * 用户是否添加赛事
     */
    private String txsg_event_type;

    /**
     * 打赏状态 1 已打赏 2 未打赏
     */
    private String reward;

    /**
     * 系统描述
     */
    private String sys_desc;
    /**
     * 视频播放URL
     */
    private String play_url;

    /**
     * 是否引荐该视频 1:引荐
     */
    private String is_introduced;

    /**
     * 是否关注 1 已关注 0 未关注
     */
    private String isAttention;
    /**
     * 是否点赞 1 已点赞 0 未点赞
     */
    private String isLike;
    /**
     * 点赞数量
     */
    private String likeNumber;
    /**
     * 转发数量
     */
    private String transmitNumber;

    /**
     * Leaves every string null, isSelect false and id 0; fields are then filled through the
     * setters.
     */
    public VideoEntity() {
    }


    /**
     * Fills only the display and status fields in its parameter list. video_id, temporary_UUID,
     * aliyun_videoId, upload_type, video_refer_url, num, upload_equipment, video_status,
     * created_at, txsg_event_type, likeNumber, transmitNumber and id keep their defaults, so
     * callers must set those through setters.
     */
    public VideoEntity(String type, String shared_flg, String video_cover_path, String updated_at,
                       String skim_num, String nickname, String video_desc, boolean isSelect,
                       String user_img, String ranking, String occurrence_time, String panels_id,
                       String duration, String collect_id, String account_id, String txsg_events_name,
                       String txsg_events_id, String reward, String sys_desc, String play_url, String is_introduced,
                       String isAttention, String isLike) {
        this.type = type;
        this.shared_flg = shared_flg;
        this.video_cover_path = video_cover_path;
        this.updated_at = updated_at;
        this.skim_num = skim_num;
        this.nickname = nickname;
        this.video_desc = video_desc;
        this.isSelect = isSelect;
        this.user_img = user_img;
        this.ranking = ranking;
        this.occurrence_time = occurrence_time;
        this.panels_id = panels_id;
        this.duration = duration;
        this.collect_id = collect_id;
        this.account_id = account_id;
        this.txsg_events_name = txsg_events_name;
        this.txsg_events_id = txsg_events_id;
        this.reward = reward;
        this.sys_desc = sys_desc;
        this.play_url = play_url;
        this.is_introduced = is_introduced;
        this.isAttention = isAttention;
        this.isLike = isLike;
    }

    /**
     * Rebuilds an instance by reading in exactly the order writeToParcel wrote. The database id is
     * not part of the parcel, so it stays 0 on the rebuilt object.
     */
    public VideoEntity(Parcel in) {
        video_id = in.readString();
        temporary_UUID = in.readString();
        aliyun_videoId = in.readString();
        upload_type = in.readString();
        video_refer_url = in.readString();
        num = in.readString();
        upload_equipment = in.readString();
        video_status = in.readString();
        created_at = in.readString();
        type = in.readString();
        shared_flg = in.readString();
        video_cover_path = in.readString();
        updated_at = in.readString();
        skim_num = in.readString();
        nickname = in.readString();
        video_desc = in.readString();
        // Pairs with the writeByte in writeToParcel, which stores 1 for true and 0 for false; any
        // nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        user_img = in.readString();
        ranking = in.readString();
        occurrence_time = in.readString();
        panels_id = in.readString();
        duration = in.readString();
        collect_id = in.readString();
        account_id = in.readString();
        txsg_events_name = in.readString();
        txsg_events_id = in.readString();
        txsg_event_type = in.readString();
        reward = in.readString();
        sys_desc = in.readString();
        play_url = in.readString();
        is_introduced = in.readString();
        isAttention = in.readString();
        isLike = in.readString();
        likeNumber = in.readString();
        transmitNumber = in.readString();
    }

    /**
     * Hook the framework uses to unparcel. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    public String getTemporary_UUID() {
        return temporary_UUID;
    }

    public void setTemporary_UUID(String temporary_UUID) {
        this.temporary_UUID = temporary_UUID;
    }

    public String getAliyun_videoId() {
        return aliyun_videoId;
    }

    public void setAliyun_videoId(String aliyun_videoId) {
        this.aliyun_videoId = aliyun_videoId;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getVideo_refer_url() {
        return video_refer_url;
    }

    public void setVideo_refer_url(String video_refer_url) {
        this.video_refer_url = video_refer_url;
    }

    /**
     * Returns the raw stored string, which may be null or non-numeric; use getNumInt for
     * arithmetic.
     */
    public String getNum() {
        return num;
    }

    /**
     * Converts num to an int with StrUtil.getZeroInt so the add and subtract helpers can do
     * integer arithmetic and then write the result back as text.
     */
    public int getNumInt() {
        return StrUtil.getZeroInt(getNum());
    }

    /**
     * Subtracts and clamps at zero. For example, num "7" minus 2 stores "5", while num "3" minus 5
     * gives -2 and stores "0". A negative argument raises the count instead.
     */
    public void subNumNumber(int number) {
        int count = getNumInt() - number;
        if (count <= 0) {
            count = 0;
        }
        setNum(String.valueOf(count));
    }

    /**
     * Adds with the same zero floor, so a negative argument can lower the count but never below
     * zero: "2" plus -5 stores "0". A sum past Integer.MAX_VALUE wraps to a negative int and is
     * then also stored as "0".
     */
    public void addNumNumber(int number) {
        int count = getNumInt() + number;
        if (count <= 0) {
            count = 0;
        }
        setNum(String.valueOf(count));
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUpload_equipment() {
        return upload_equipment;
    }

    public void setUpload_equipment(String upload_equipment) {
        this.upload_equipment = upload_equipment;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getVideo_cover_path() {
        return video_cover_path;
    }

    public void setVideo_cover_path(String video_cover_path) {
        this.video_cover_path = video_cover_path;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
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

    public String getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(String panels_id) {
        this.panels_id = panels_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    /**
     * Returns the raw code ("1" or "2" per the field's comment, or whatever the server sent).
     * isReward gives the boolean reading.
     */
    public String getReward() {
        return reward;
    }

    /**
     * True only when reward is exactly "1". The values "2", null and any other text read as false,
     * and the literal is the receiver of equals, so a null field does not throw.
     */
    public boolean isReward() {
        return "1".equals(reward);
    }

    /**
     * Writes "1" for true and "2" for false. These match the reward field's own codes, not the
     * "1"/"0" pair the like, attention and introduced flags use.
     */
    public void setIsReward(boolean isReward) {
        if (isReward) {
            reward = "1";
        } else {
            reward = "2";
        }
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getIs_introduced() {
        return is_introduced;
    }

    /**
     * True only for exactly "1". A null or any other value reads as false without throwing.
     */
    public boolean isIntroduced() {
        return "1".equals(is_introduced);
    }

    public void setIs_introduced(String is_introduced) {
        this.is_introduced = is_introduced;
    }

    /**
     * Boolean overload writes "1" or "0". A null argument still compiles to the String overload,
     * because a boolean cannot be null.
     */
    public void setIs_introduced(boolean isIntroduced) {
        if (isIntroduced) {
            this.is_introduced = "1";
        } else {
            this.is_introduced = "0";
        }

    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Same rule as isLike: only the exact string "1" counts as followed.
     */
    public boolean isAttention() {
        return "1".equals(isAttention);
    }

    /**
     * Writes "1" or "0", the codes isAttention() reads back.
     */
    public void setIsAttention(boolean attention) {
        if (attention) {
            isAttention = "1";
        } else {
            isAttention = "0";
        }
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * True only for exactly "1"; null, "0" and other text all read as false.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * Writes "1" or "0". Callers that toggle a like usually pair this with addLikeNumber or
     * subLikeNumber so the flag and the count agree.
     */
    public void setIsLike(boolean like) {
        if (like) {
            isLike = "1";
        } else {
            isLike = "0";
        }
    }

    /**
     * Raw string count; may be null until set from server data or a setter.
     */
    public String getLikeNumber() {
        return likeNumber;
    }

    /**
     * Converts likeNumber to an int with StrUtil.getZeroInt so the like helpers can do arithmetic
     * on it.
     */
    public int getLikeNumberInt() {
        return StrUtil.getZeroInt(getLikeNumber());
    }


    /**
     * Same zero floor as subNumNumber, but the result is checked before it is stored. likeNumber
     * "4" minus 1 stores "3"; minus 4 or more stores "0".
     */
    public void subLikeNumber(int number) {
        int likeCount = getLikeNumberInt();
        if ((likeCount - number) <= 0) {
            likeCount = 0;
        }else{
            likeCount = likeCount - number;
        }
        setLikeNumber(String.valueOf(likeCount));
    }

    /**
     * likeNumber "0" plus 1 stores "1". A negative argument that would bring the total to zero or
     * below stores "0".
     */
    public void addLikeNumber(int number) {
        int likeCount = getLikeNumberInt();
        if ((likeCount + number) <= 0) {
            likeCount = 0;
        }else{
            likeCount = likeCount + number;
        }
        setLikeNumber(String.valueOf(likeCount));
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getTransmitNumber() {
        return transmitNumber;
    }

    /**
     * Adds to the forward count with a zero floor: "10" plus 1 stores "11", and "1" plus -3 stores
     * "0". There is no subtract helper, so a negative argument is the only way to lower the count
     * here.
     */
    public void addTransmitNumber(int number) {
        int count = getTransmitNumberInt() + number;
        if (count <= 0) {
            count = 0;
        }
        setTransmitNumber(String.valueOf(count));
    }

    /**
     * Converts transmitNumber to an int with StrUtil.getZeroInt, as the other counter helpers do.
     */
    public int getTransmitNumberInt() {
        return StrUtil.getZeroInt(getTransmitNumber());
    }

    public void setTransmitNumber(String transmitNumber) {
        this.transmitNumber = transmitNumber;
    }

    /**
     * Debug text listing every field, including id and isSelect, which are shown without quotes.
     */
    @Override
    public String toString() {
        return "VideoEntity{" +
                "id=" + id +
                ", video_id='" + video_id + '\'' +
                ", temporary_UUID='" + temporary_UUID + '\'' +
                ", aliyun_videoId='" + aliyun_videoId + '\'' +
                ", upload_type='" + upload_type + '\'' +
                ", video_refer_url='" + video_refer_url + '\'' +
                ", num='" + num + '\'' +
                ", upload_equipment='" + upload_equipment + '\'' +
                ", video_status='" + video_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", type='" + type + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", video_cover_path='" + video_cover_path + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", nickname='" + nickname + '\'' +
                ", video_desc='" + video_desc + '\'' +
                ", isSelect=" + isSelect +
                ", user_img='" + user_img + '\'' +
                ", ranking='" + ranking + '\'' +
                ", occurrence_time='" + occurrence_time + '\'' +
                ", panels_id='" + panels_id + '\'' +
                ", duration='" + duration + '\'' +
                ", collect_id='" + collect_id + '\'' +
                ", account_id='" + account_id + '\'' +
                ", txsg_events_name='" + txsg_events_name + '\'' +
                ", txsg_events_id='" + txsg_events_id + '\'' +
                ", txsg_event_type='" + txsg_event_type + '\'' +
                ", reward='" + reward + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", play_url='" + play_url + '\'' +
                ", is_introduced='" + is_introduced + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", isLike='" + isLike + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", transmitNumber='" + transmitNumber + '\'' +
                '}';
    }


    /**
     * Returns 0 because no field needs a special content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except id, in the order the Parcel constructor reads them. Strings may be
     * null, since writeString accepts null. isSelect is written as a single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_id);
        dest.writeString(temporary_UUID);
        dest.writeString(aliyun_videoId);
        dest.writeString(upload_type);
        dest.writeString(video_refer_url);
        dest.writeString(num);
        dest.writeString(upload_equipment);
        dest.writeString(video_status);
        dest.writeString(created_at);
        dest.writeString(type);
        dest.writeString(shared_flg);
        dest.writeString(video_cover_path);
        dest.writeString(updated_at);
        dest.writeString(skim_num);
        dest.writeString(nickname);
        dest.writeString(video_desc);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(user_img);
        dest.writeString(ranking);
        dest.writeString(occurrence_time);
        dest.writeString(panels_id);
        dest.writeString(duration);
        dest.writeString(collect_id);
        dest.writeString(account_id);
        dest.writeString(txsg_events_name);
        dest.writeString(txsg_events_id);
        dest.writeString(txsg_event_type);
        dest.writeString(reward);
        dest.writeString(sys_desc);
        dest.writeString(play_url);
        dest.writeString(is_introduced);
        dest.writeString(isAttention);
        dest.writeString(isLike);
        dest.writeString(likeNumber);
        dest.writeString(transmitNumber);
    }


    /**
     * 按视频id降序排列
     */
    @Override
    public int compareTo(VideoEntity videoEntity) {
        // Converts both video ids to ints with StrUtil.getZeroInt, so the order is numeric rather
        // than textual: "10" sorts relative to "9" by value, not by its first character.
        int thisInt = StrUtil.getZeroInt(this.getVideo_id());
        int thatInt = StrUtil.getZeroInt(videoEntity.getVideo_id());
        // The arguments are reversed to give descending order. With this id "5" and the other "9",
        // compare(9, 5) is positive, so this sorts after and the list reads 9 then 5. Equal ids
        // return 0.
        return Integer.compare(thatInt, thisInt);
    }
}
