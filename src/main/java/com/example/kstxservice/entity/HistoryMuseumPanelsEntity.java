/*
 * Holds one history museum panel in three roles: a row of the LiteOrm table named by @Table, a
 * Parcelable passed between Android components, and a Comparable ordered by event date and then
 * serial number. Every field except the video list maps to a column. The video list is marked
 * @Ignore, so it moves only through the parcel or its setter. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, because a Parcel stores
 * values by position, not by name. compareTo gives a fixed ascending order, while the inner
 * ComparatorHistoryPanels lets the caller reverse it with a sort mode string.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

// 历史馆 画板实体
@Table("HistoryMuseumPanelsEntity")
public class HistoryMuseumPanelsEntity implements Parcelable, Comparable<HistoryMuseumPanelsEntity>{


    private String video_cover;

    private String galary_id;

    private String story_cover;

    private String story_id;

    private String galary_cover;

    private String created_at;

    private String shared_flg;

    private String official_history_id;

    private String event_scene;

    private String audio_id;

    private String video_title;

    private String updated_at;

    private String story_title;

    private String event_name;

    /**
     * The primary key is assigned by the caller (AssignType.BY_MYSELF), so panels_id must be set
     * before the panel is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String panels_id;

    private String galary_title;

    private String audio_title;

    private String event_time;

    private String video_id;

    private String nickname;

    private String charge_type;

    private String panels_number;

    private String panels_cover_photo;

    /**
     * Not stored as a column, so it is filled only through the parcel, the long constructor or the
     * setter. The field initializer gives a non-null empty list before any constructor body runs,
     * and the Parcel constructor relies on that because readTypedList adds into an existing list.
     */
    @Ignore
    private List<VideoEntity> video = new ArrayList<>();

    private String audio_temporary_UUID;

    private String sys_account_id;

    private String panels_username;

    /**
     * Parceled as one byte right after panels_username; the Parcel constructor reads any non-zero
     * byte as true.
     */
    private boolean isNewCreatePanel;

    private String serial_number;

    private String cite_event_id;

    private String cite_type;

    /**
     * Shared static key string; it belongs to the class, not to a panel, so it is neither stored
     * as a column nor parceled.
     */
    public static String IS_NEED_CREATE_NEW_PANELS = "is_need_create_new_panels";

    // 在服务器对应的表中 对应的位置
    private int posiInServerDB;

    /**
     * Not set by the long constructor; it is parceled as a single byte, 1 for true and 0 for
     * false.
     */
    private boolean isSelect;

    // 用于辨别是否是置顶画板
    private String isTopPanel;

    /**
     * Leaves every string null, posiInServerDB 0, both flags false and video an empty list.
     */
    public HistoryMuseumPanelsEntity() {
    }

    /**
     * Rebuilds a panel from a parcel written by writeToParcel. The reads must follow that exact
     * sequence: panels_id first, the two boolean flags as bytes, posiInServerDB as an int, and the
     * video list last. Adding or moving a field on one side only would shift every later value
     * into the wrong field.
     */
    public HistoryMuseumPanelsEntity(Parcel in) {
        panels_id = in.readString();
        video_cover = in.readString();
        galary_id = in.readString();
        story_cover = in.readString();
        story_id = in.readString();
        galary_cover = in.readString();
        created_at = in.readString();
        shared_flg = in.readString();
        official_history_id = in.readString();
        event_scene = in.readString();
        audio_id = in.readString();
        video_title = in.readString();
        updated_at = in.readString();
        story_title = in.readString();
        event_name = in.readString();
        galary_title = in.readString();
        audio_title = in.readString();
        event_time = in.readString();
        video_id = in.readString();
        nickname = in.readString();
        charge_type = in.readString();
        panels_number = in.readString();
        panels_cover_photo = in.readString();
        audio_temporary_UUID = in.readString();
        sys_account_id = in.readString();
        panels_username = in.readString();
        isNewCreatePanel = in.readByte() != 0;
        serial_number = in.readString();
        cite_event_id = in.readString();
        cite_type = in.readString();
        posiInServerDB = in.readInt();
        isSelect = in.readByte() != 0;
        isTopPanel = in.readString();
        // Appends into the list made by the field initializer; VideoEntity.CREATOR rebuilds each
        // element.
        in.readTypedList(video, VideoEntity.CREATOR);
    }

    /**
     * Android uses this static field to recreate panels from a parcel: createFromParcel delegates
     * to the Parcel constructor, and newArray makes typed arrays of the requested size.
     */
    public static Creator<HistoryMuseumPanelsEntity> CREATOR = new Creator<HistoryMuseumPanelsEntity>() {
        @Override
        public HistoryMuseumPanelsEntity createFromParcel(Parcel in) {
            return new HistoryMuseumPanelsEntity(in);
        }

        @Override
        public HistoryMuseumPanelsEntity[] newArray(int size) {
            return new HistoryMuseumPanelsEntity[size];
        }
    };

    /**
     * Sets every field except posiInServerDB and isTopPanel, which keep their defaults of 0 and
     * null. The video argument is stored as given, so the panel and the caller share one list
     * object, and a null argument leaves video null.
     */
    public HistoryMuseumPanelsEntity(String panels_id, String video_cover, String galary_id, String story_cover, String story_id, String galary_cover, String created_at, String shared_flg, String official_history_id, String event_scene, String audio_id, String video_title, String updated_at, String story_title, String event_name, String galary_title, String audio_title, String event_time, String video_id, String nickname, String charge_type, String panels_number, String panels_cover_photo, String audio_temporary_UUID, String sys_account_id, String panels_username, boolean isNewCreatePanel, String serial_number, String cite_event_id, String cite_type, boolean isSelect, List<VideoEntity> video) {
        this.panels_id = panels_id;
        this.video_cover = video_cover;
        this.galary_id = galary_id;
        this.story_cover = story_cover;
        this.story_id = story_id;
        this.galary_cover = galary_cover;
        this.created_at = created_at;
        this.shared_flg = shared_flg;
        this.official_history_id = official_history_id;
        this.event_scene = event_scene;
        this.audio_id = audio_id;
        this.video_title = video_title;
        this.updated_at = updated_at;
        this.story_title = story_title;
        this.event_name = event_name;
        this.galary_title = galary_title;
        this.audio_title = audio_title;
        this.event_time = event_time;
        this.video_id = video_id;
        this.nickname = nickname;
        this.charge_type = charge_type;
        this.panels_number = panels_number;
        this.panels_cover_photo = panels_cover_photo;
        this.audio_temporary_UUID = audio_temporary_UUID;
        this.sys_account_id = sys_account_id;
        this.panels_username = panels_username;
        this.isNewCreatePanel = isNewCreatePanel;
        this.serial_number = serial_number;
        this.cite_event_id = cite_event_id;
        this.cite_type = cite_type;
        this.isSelect = isSelect;
        this.video = video;
    }

    /**
     * Returns 0 because only strings, bytes, an int and a typed list are written, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Booleans go out as 1 or 0 bytes, and
     * the video list is written last with writeTypedList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(panels_id);
        dest.writeString(video_cover);
        dest.writeString(galary_id);
        dest.writeString(story_cover);
        dest.writeString(story_id);
        dest.writeString(galary_cover);
        dest.writeString(created_at);
        dest.writeString(shared_flg);
        dest.writeString(official_history_id);
        dest.writeString(event_scene);
        dest.writeString(audio_id);
        dest.writeString(video_title);
        dest.writeString(updated_at);
        dest.writeString(story_title);
        dest.writeString(event_name);
        dest.writeString(galary_title);
        dest.writeString(audio_title);
        dest.writeString(event_time);
        dest.writeString(video_id);
        dest.writeString(nickname);
        dest.writeString(charge_type);
        dest.writeString(panels_number);
        dest.writeString(panels_cover_photo);
        dest.writeString(audio_temporary_UUID);
        dest.writeString(sys_account_id);
        dest.writeString(panels_username);
        dest.writeByte((byte) (isNewCreatePanel ? 1 : 0));
        dest.writeString(serial_number);
        dest.writeString(cite_event_id);
        dest.writeString(cite_type);
        dest.writeInt(posiInServerDB);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(isTopPanel);
        dest.writeTypedList(video);
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    public String getStory_cover() {
        return story_cover;
    }

    public void setStory_cover(String story_cover) {
        this.story_cover = story_cover;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getGalary_cover() {
        return galary_cover;
    }

    public void setGalary_cover(String galary_cover) {
        this.galary_cover = galary_cover;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getEvent_scene() {
        return event_scene;
    }

    public void setEvent_scene(String event_scene) {
        this.event_scene = event_scene;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(String panels_id) {
        this.panels_id = panels_id;
    }

    public String getGalary_title() {
        return galary_title;
    }

    public void setGalary_title(String galary_title) {
        this.galary_title = galary_title;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getPanels_cover_photo() {
        return panels_cover_photo;
    }

    public void setPanels_cover_photo(String panels_cover_photo) {
        this.panels_cover_photo = panels_cover_photo;
    }

    /**
     * Returns the held list itself, so changes made through it alter this panel's videos.
     */
    public List<VideoEntity> getVideo() {
        return video;
    }

    public void setVideo(List<VideoEntity> video) {
        this.video = video;
    }

    public String getAudio_temporary_UUID() {
        return audio_temporary_UUID;
    }

    public void setAudio_temporary_UUID(String audio_temporary_UUID) {
        this.audio_temporary_UUID = audio_temporary_UUID;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getPanels_username() {
        return panels_username;
    }

    public void setPanels_username(String panels_username) {
        this.panels_username = panels_username;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public boolean isNewCreatePanel() {
        return isNewCreatePanel;
    }

    public void setNewCreatePanel(boolean newCreatePanel) {
        isNewCreatePanel = newCreatePanel;
    }

    public String getCite_event_id() {
        return cite_event_id;
    }

    public void setCite_event_id(String cite_event_id) {
        this.cite_event_id = cite_event_id;
    }

    public String getCite_type() {
        return cite_type;
    }

    public void setCite_type(String cite_type) {
        this.cite_type = cite_type;
    }

    public int getPosiInServerDB() {
        return posiInServerDB;
    }

    public void setPosiInServerDB(int posiInServerDB) {
        this.posiInServerDB = posiInServerDB;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getIsTopPanel() {
        return isTopPanel;
    }

    /**
     * True only when the stored flag is exactly "1"; null, "0" or any other text gives false.
     */
    public boolean isTopPanel() {
        return "1".equals(getIsTopPanel());
    }

    public void setIsTopPanel(String isTopPanel) {
        this.isTopPanel = isTopPanel;
    }

    /**
     * Stores the flag as the string "1" or "0", the form isTopPanel() checks for.
     */
    public void setIsTopPanel(boolean isTopPanel) {
        setIsTopPanel(isTopPanel?"1":"0");
    }

    @Override
    public String toString() {
        return "HistoryMuseumPanelsEntity{" +
                "panels_id='" + panels_id + '\'' +
                ", video_cover='" + video_cover + '\'' +
                ", galary_id='" + galary_id + '\'' +
                ", story_cover='" + story_cover + '\'' +
                ", story_id='" + story_id + '\'' +
                ", galary_cover='" + galary_cover + '\'' +
                ", created_at='" + created_at + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", event_scene='" + event_scene + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", video_title='" + video_title + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", story_title='" + story_title + '\'' +
                ", event_name='" + event_name + '\'' +
                ", galary_title='" + galary_title + '\'' +
                ", audio_title='" + audio_title + '\'' +
                ", event_time='" + event_time + '\'' +
                ", video_id='" + video_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", panels_cover_photo='" + panels_cover_photo + '\'' +
                ", audio_temporary_UUID='" + audio_temporary_UUID + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", panels_username='" + panels_username + '\'' +
                ", isNewCreatePanel=" + isNewCreatePanel +
                ", serial_number='" + serial_number + '\'' +
                ", cite_event_id='" + cite_event_id + '\'' +
                ", cite_type='" + cite_type + '\'' +
                ", posiInServerDB=" + posiInServerDB +
                ", isSelect=" + isSelect +
                ", isTopPanel='" + isTopPanel + '\'' +
                ", video=" + video +
                '}';
    }

    // 默认排序方式  事件发生时间排序， 年月日， 年月日相同的情况下，编号排序  先比较年月日， 再比较编号
    // 比较规则  1 代表 大于  -1 代表 小于或等于  解析失败返回 0
    @Override
    public int compareTo(HistoryMuseumPanelsEntity item) {

        // Works in two steps. It first compares the event days, and only on the same day does it
        // compare serial numbers.
        int result;
        // A new formatter is made on each call. The pattern covers only year, month and day, and
        // parse reads from the start of the text, so a value such as "2020-05-01 10:30" counts as
        // that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date d1 = sdf.parse(this.event_time);
            Date d2 = sdf.parse(item.getEvent_time());

            // The days are compared as epoch milliseconds. For example, this panel on "2020-05-02"
            // against one on "2020-05-01" gives 1, and against one on "2020-05-03" gives -1.
            if (d1.getTime() > d2.getTime()){
                result = 1;
            } else {
                if (d1.getTime() == d2.getTime()) {
                    // Serial numbers are compared as integers, not as text. On the same day,
                    // serials "3" and "12" give -1 because 3 < 12, whereas string order would put
                    // "12" first. Both serials must parse as int.
                    if (Integer.parseInt(this.serial_number) > Integer.parseInt(item.getSerial_number())) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure lands here and the pair is reported as 0. Failures include a null or
            // unparseable event_time, a null or non-numeric serial_number, or a null argument.
            result = 0;
        }

        return result;
    }

    // 自定义比较器
    public class ComparatorHistoryPanels implements Comparator<HistoryMuseumPanelsEntity> {

        /**
         * Only the exact string "asc" keeps the ascending order. Any other value, including null,
         * flips each sign, so later dates and higher serials come first.
         */
        private String sortMode = "asc";

        /**
         * This is an inner (non-static) class, so an instance needs an enclosing panel, as in
         * panel.new ComparatorHistoryPanels("desc").
         */
        public ComparatorHistoryPanels() {
        }

        public ComparatorHistoryPanels(String sortMode) {
            this.sortMode = sortMode;
        }

        /**
         * Takes effect on the next compare call, so one instance can be switched between
         * directions.
         */
        public void setSortMode(String sortMode) {
            this.sortMode = sortMode;
        }

        // 默认排序方式  事件发生时间排序， 年月日， 年月日相同的情况下，编号排序  先比较年月日， 再比较编号
        // 比较规则  按 sortMode 返回 1 或 -1  解析失败返回 0
        @Override
        public int compare(HistoryMuseumPanelsEntity item1, HistoryMuseumPanelsEntity item2) {

            // 比较两个Panel 对象的大小
            int result;
            // Uses the same date-then-serial logic as compareTo, with each result's sign chosen by
            // sortMode.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date d1 = sdf.parse(item1.event_time);
                Date d2 = sdf.parse(item2.getEvent_time());

                if (d1.getTime() > d2.getTime()){
                    // Example with sortMode "desc": item1 on "2020-05-02" against item2 on
                    // "2020-05-01" gives -1, so item1 sorts first.
                    result = "asc".equals(sortMode)?1:-1;
                } else {
                    if (d1.getTime() == d2.getTime()) {
                        // Compares serials as integers, as in compareTo, so "3" comes before "12"
                        // in ascending mode.
                        if (Integer.parseInt(item1.serial_number) > Integer.parseInt(item2.getSerial_number())) {
                            result = "asc".equals(sortMode)?1:-1;
                        } else {
                            result = "asc".equals(sortMode)?-1:1;
                        }
                    } else {
                        result = "asc".equals(sortMode)?-1:1;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Failures give 0 whatever the sortMode is.
                result = 0;
            }

            return result;
        }
    }

    /**
     * Returns the name of the primary key field as a string, matching the panels_id column.
     */
    public static String getPanelsIdName(){
        return "panels_id";
    }

}
