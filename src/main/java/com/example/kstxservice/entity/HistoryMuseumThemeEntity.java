/*
 * Holds one history museum theme template as a Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor move the same thirteen fields in the same
 * order, strings as strings and the two flags as bytes. Keeping that order identical on both sides
 * is what makes a round trip restore every field. Besides plain getters and setters, isVipUse
 * turns the string is_vip_use into a boolean.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMuseumThemeEntity implements Parcelable{

    private String template_id;
    private String system_template_type;
    private String type;
    private String sys_account_id;
    private String thumb_cover_path;
    private String cover_path;
    private String is_vip_use;
    private String status;
    private String created_at;
    private String updated_at;
    /**
     * isSelect and isAddBtn are each parceled as one byte, in that order, after updated_at.
     */
    private boolean isSelect;
    private boolean isAddBtn;
    /**
     * Written last to the parcel and not set by the long constructor, so it stays null there until
     * setContent is called.
     */
    private String content;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. The two flags go out as 1 or
     * 0 bytes, and content comes after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(template_id);
        dest.writeString(system_template_type);
        dest.writeString(type);
        dest.writeString(sys_account_id);
        dest.writeString(thumb_cover_path);
        dest.writeString(cover_path);
        dest.writeString(is_vip_use);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isAddBtn ? 1 : 0));
        dest.writeString(content);
    }

    public HistoryMuseumThemeEntity() {}

    /**
     * Reads fields back in writeToParcel's order and treats any non-zero byte as true. Being
     * protected, it is reached from other packages only through CREATOR.
     */
    protected HistoryMuseumThemeEntity(Parcel in) {
        this.template_id = in.readString();
        this.system_template_type = in.readString();
        this.type = in.readString();
        this.sys_account_id = in.readString();
        this.thumb_cover_path = in.readString();
        this.cover_path = in.readString();
        this.is_vip_use = in.readString();
        this.status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isAddBtn = in.readByte() != 0;
        this.content = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild themes. createFromParcel delegates to the
     * Parcel constructor, and newArray makes typed arrays.
     */
    public static final Parcelable.Creator<HistoryMuseumThemeEntity> CREATOR = new Parcelable.Creator<HistoryMuseumThemeEntity>() {
        @Override
        public HistoryMuseumThemeEntity createFromParcel(Parcel source) {
            return new HistoryMuseumThemeEntity(source);
        }

        @Override
        public HistoryMuseumThemeEntity[] newArray(int size) {
            return new HistoryMuseumThemeEntity[size];
        }
    };

    /**
     * Sets every field except content, which stays null.
     */
    public HistoryMuseumThemeEntity(String template_id, String system_template_type, String type, String sys_account_id, String thumb_cover_path, String cover_path, String is_vip_use, String status, String created_at, String updated_at, boolean isSelect, boolean isAddBtn) {
        this.template_id = template_id;
        this.system_template_type = system_template_type;
        this.type = type;
        this.sys_account_id = sys_account_id;
        this.thumb_cover_path = thumb_cover_path;
        this.cover_path = cover_path;
        this.is_vip_use = is_vip_use;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.isSelect = isSelect;
        this.isAddBtn = isAddBtn;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getSystem_template_type() {
        return system_template_type;
    }

    public void setSystem_template_type(String system_template_type) {
        this.system_template_type = system_template_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getThumb_cover_path() {
        return thumb_cover_path;
    }

    public void setThumb_cover_path(String thumb_cover_path) {
        this.thumb_cover_path = thumb_cover_path;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getIs_vip_use() {
        return is_vip_use;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    public boolean isVipUse(){
        return "1".equals(getIs_vip_use());
    }

    public void setIs_vip_use(String is_vip_use) {
        this.is_vip_use = is_vip_use;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "HistoryMuseumThemeEntity{" +
                "template_id='" + template_id + '\'' +
                ", system_template_type='" + system_template_type + '\'' +
                ", type='" + type + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", thumb_cover_path='" + thumb_cover_path + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", is_vip_use='" + is_vip_use + '\'' +
                ", status='" + status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", isSelect=" + isSelect +
                ", isAddBtn=" + isAddBtn +
                ", content='" + content + '\'' +
                '}';
    }
}
