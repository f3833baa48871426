/*
 * Describes one item on a history-museum panel and carries it across a Parcel. The type is stored
 * as a string code from "1" to "5", and getTypeEnum and setTypeEnum translate between that code
 * and ContentType. compareTo first orders items by type: story, photo, video, audio, history
 * museum, then unset. Within photo, video and audio it then orders by id, and videos are ordered
 * by occurrence date before id.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumPanelsContentEntity implements Parcelable,Comparable<HistoryMuseumPanelsContentEntity> {

    /**
     * Android looks this field up by the name CREATOR to rebuild items and arrays from a Parcel.
     */
    public static Parcelable.Creator<HistoryMuseumPanelsContentEntity> CREATOR = new Parcelable.Creator<HistoryMuseumPanelsContentEntity>() {
        public HistoryMuseumPanelsContentEntity createFromParcel(Parcel in) {
            return new HistoryMuseumPanelsContentEntity(in);
        }

        public HistoryMuseumPanelsContentEntity[] newArray(int size) {
            return new HistoryMuseumPanelsContentEntity[size];
        }
    };

    public HistoryMuseumPanelsContentEntity(Parcel in) {
        // Reads fields in the order writeToParcel writes them, with the boolean last as a single
        // byte.
        cover_photo = in.readString();
        id = in.readString();
        title = in.readString();
        type = in.readString();
        occurrence_time = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isAdd = in.readByte() != 0;
    }


    public HistoryMuseumPanelsContentEntity() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover_photo);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(occurrence_time);
        // Parcel stores the boolean as a byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back into a boolean.
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HistoryMuseumPanelsContentEntity(String cover_photo, String id, String title, String type, String occurrence_time, boolean isAdd) {
        this.cover_photo = cover_photo;
        this.id = id;
        this.title = title;
        this.type = type;
        this.occurrence_time = occurrence_time;
        this.isAdd = isAdd;
    }

    private String cover_photo;// 封面

    private String id;// id

    private String title;// 标题

    private String type;

    private String occurrence_time;

    /**
     * Stays false unless the full constructor, a Parcel or setAdd sets it.
     */
    private boolean isAdd = false;


    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOccurrence_time() {
        return occurrence_time;
    }

    public void setOccurrence_time(String occurrence_time) {
        this.occurrence_time = occurrence_time;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getType() {
        return type;
    }

    public ContentType getTypeEnum ()
    {

        // The constant comes first in each equals call, so a null type fails every test and yields
        // NONE, as does any code outside "1" to "5", such as "6".
        return "1".equals(type)?ContentType.STORY:"2".equals(type)?ContentType.PHOTO:
                "3".equals(type)?ContentType.VIDEO:"4".equals(type)?ContentType.AUDIO:
                        "5".equals(type)?ContentType.HISTORY_MUSEUM:ContentType.NONE;
    }
    public void setType(String type) {
        this.type = type;
    }

    public void setTypeEnum (ContentType type)
    {

        // Reverses getTypeEnum for the five real types; NONE or a null argument sets type to null.
        // So an item read with type "6" and passed back through this method ends with a null type,
        // not "6".
        if (type == ContentType.STORY)
           this.type = "1";
        else if (type == ContentType.PHOTO)
            this.type = "2";
        else if (type == ContentType.VIDEO)
            this.type = "3";
        else if (type == ContentType.AUDIO)
            this.type = "4";
        else if (type == ContentType.HISTORY_MUSEUM)
            this.type = "5";
        else
            this.type = null;
    }

    @Override
    public String toString() {
        return "HistoryMuseumPanelsContentEntity{" +
                "cover_photo='" + cover_photo + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", occurrence_time='" + occurrence_time + '\'' +
                ", isAdd=" + isAdd +
                '}';
    }
    // 类型
    public enum ContentType{
        STORY,// 对应 “1”
        PHOTO,// 对应 “2”
        VIDEO,// 对应 “3”
        AUDIO,// 对应 “4”
        HISTORY_MUSEUM,// 对应 “5”
        NONE,// 没有设置的
    }

    /**
     * compareTo 方法
     * 大于，等于，小于分别返回1，0，-1
     *
     * 排序：故事面板 -> 图片面板 -> 视频面板 -> 音频面板
     * 同类型按 id 排序，视频先按发生时间
     */
    @Override
    public int compareTo(HistoryMuseumPanelsContentEntity o) {
        // Switches on the other item's type, so each case states where this item falls relative to
        // it. Two stories, two history-museum items or two NONE items always compare as 0, while
        // photos, videos and audio go on to compare ids or dates.
        switch (o.getTypeEnum()){
            case NONE:
                // Against a NONE item, this one sorts first unless it is NONE too.
                return getTypeEnum() == ContentType.NONE ? 0 : -1;
            case STORY:
                // Against a STORY item this one sorts after, unless it is a story too.
                return getTypeEnum() == ContentType.STORY ? 0 : 1;
            case PHOTO:
                // Example: when this item is a story and o is a photo, the result is -1, so the
                // story comes first.
                if (getTypeEnum() == ContentType.STORY)
                    return -1;
                else if (getTypeEnum() == ContentType.PHOTO){
                    // An item with an empty id sorts before one that has an id; otherwise the
                    // getZeroInt values decide, so 12 against 5 returns 1.
                    if (StrUtil.isEmpty(getId()) && !StrUtil.isEmpty(o.getId()))
                        return -1;
                    int myId = StrUtil.getZeroInt(getId());
                    int toId = StrUtil.getZeroInt(o.getId());
                    if (myId == toId)
                        return 0;
                    if (myId > toId)
                        return 1;
                    else
                        return -1;
                }
                else if (getTypeEnum() == ContentType.VIDEO || getTypeEnum() == ContentType.AUDIO)
                    return 1;
                else
                    break;
            case VIDEO:
                if (getTypeEnum() == ContentType.STORY || getTypeEnum() == ContentType.PHOTO)
                    return -1;
                else if (getTypeEnum() == ContentType.AUDIO)
                    return 1;
                else if (getTypeEnum() == ContentType.VIDEO){
                    // An empty id on this video returns -1 before any date is checked, whatever
                    // the other item holds.
                    if (StrUtil.isEmpty(getId()))
                        return -1;
                    // The time check runs on o first, so when neither video has an occurrence time
                    // this one returns 1.
                    if (StrUtil.isEmpty(o.getOccurrence_time()))
                        return 1;
                    if (StrUtil.isEmpty(getOccurrence_time()))
                        return -1;
                    // A differing date decides on its own. An equal date falls back to
                    // the id compare, so two videos on the same day with ids 3 and 7 put 3 first.
                    long myDate = DateUtils.getDateByNoHour(getOccurrence_time()).getTime();
                    long oDate = DateUtils.getDateByNoHour(o.getOccurrence_time()).getTime();
                    if (myDate > oDate)
                        return 1;
                    else if (myDate < oDate)
                        return -1;
                    else {
                        int myId = StrUtil.getZeroInt(getId());
                        int toId = StrUtil.getZeroInt(o.getId());
                        if (myId == toId)
                            return 0;
                        if (myId > toId)
                            return 1;
                        else
                            return -1;
                    }

                }
                else
                    break;
            case AUDIO:
                if (getTypeEnum() == ContentType.STORY || getTypeEnum() == ContentType.PHOTO || getTypeEnum() == ContentType.VIDEO)
                    return -1;
                else if (getTypeEnum() == ContentType.AUDIO){
                    // Audio items break ties on id the same way photos do: an empty id sorts
                    // before a present one, and otherwise the getZeroInt values decide.
                    if (StrUtil.isEmpty(getId()) && !StrUtil.isEmpty(o.getId()))
                        return -1;
                    int myId = StrUtil.getZeroInt(getId());
                    int toId = StrUtil.getZeroInt(o.getId());
                    if (myId == toId)
                        return 0;
                    if (myId > toId)
                        return 1;
                    else
                        return -1;
                }
                else
                    break;
            case HISTORY_MUSEUM:
                // The sub-hall sorts after story, photo, video and audio, and before a NONE item.
                return getTypeEnum() == ContentType.HISTORY_MUSEUM ? 0 : getTypeEnum() == ContentType.NONE ? 1 : -1;
            default:
                return 0;
        }

        // Reached only when this item is NONE or HISTORY_MUSEUM and the other is PHOTO, VIDEO or
        // AUDIO; both sort after those.
        return 1;
    }

    /**
     * Static and independent of any field, so callers can get the key "panels_id" without an item.
     */
    public static String getPanelsIdName ()
    {
        return "panels_id";
    }
}
