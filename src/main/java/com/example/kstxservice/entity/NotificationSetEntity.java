/*
 * Stores one notification preference row, which LiteOrm saves in the NotificationSetEntity table
 * and which can be passed between Android components as a Parcelable. Callers build a row from a
 * title, an optional subtitle, an on/off state, a spacing flag and a creation-time string. The id
 * is not set by any constructor and is marked as an auto-increment primary key. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 消息通知设置偏好实体类
 */
@Table("NotificationSetEntity")
public class NotificationSetEntity implements Parcelable {
    /**
     * Leaves subhead null and id at 0.
     */
    public NotificationSetEntity(String title, boolean isOpen, boolean needSpace, String create_time_db) {
        this.title = title;
        this.isOpen = isOpen;
        this.needSpace = needSpace;
        this.create_time_db = create_time_db;
    }

    public NotificationSetEntity(String title, String subhead, boolean isOpen, boolean needSpace, String create_time_db) {
        this.title = title;
        this.subhead = subhead;
        this.isOpen = isOpen;
        this.needSpace = needSpace;
        this.create_time_db = create_time_db;
    }

    /**
     * Reads id, title, subhead, two flag bytes and then the time string, in exactly the order
     * writeToParcel writes them. Reordering either side shifts every later value.
     */
    protected NotificationSetEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subhead = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isOpen = in.readByte() != 0;
        needSpace = in.readByte() != 0;
        create_time_db = in.readString();
    }

    public static final Creator<NotificationSetEntity> CREATOR = new Creator<NotificationSetEntity>() {
        @Override
        public NotificationSetEntity createFromParcel(Parcel in) {
            return new NotificationSetEntity(in);
        }

        @Override
        public NotificationSetEntity[] newArray(int size) {
            return new NotificationSetEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subhead);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeByte((byte) (needSpace ? 1 : 0));
        dest.writeString(create_time_db);
    }

    /**
     * Builds an instance with every field at its Java default: id 0, strings null, flags false.
     */
    public NotificationSetEntity() {

    }

    /**
     * LiteOrm assigns this value on insert, which is why no constructor takes an id.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String title; //标题
    private String subhead; //副标题
    private boolean isOpen; //是否开启
    private boolean needSpace; //是否需要分隔离
    /**
     * Kept as a string, so any sorting or parsing depends on its text format.
     */
    private String create_time_db; //创建时间，插入数据库用

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getCreate_time_db() {
        return create_time_db;
    }

    public void setCreate_time_db(String create_time_db) {
        this.create_time_db = create_time_db;
    }

    public boolean isNeedSpace() {
        return needSpace;
    }

    public void setNeedSpace(boolean needSpace) {
        this.needSpace = needSpace;
    }

    @Override
    public String toString() {
        return "NotificationSetEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subhead='" + subhead + '\'' +
                ", isOpen=" + isOpen +
                ", needSpace=" + needSpace +
                ", create_time_db='" + create_time_db + '\'' +
                '}';
    }
}
