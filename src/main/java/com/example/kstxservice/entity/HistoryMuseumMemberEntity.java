/*
 * Holds one history museum member as string fields, passes it between Android components through
 * Parcel, and answers whether the current user may change this member. Role codes "0" to "3" are
 * turned into RoleType through StrUtil.getZeroInt. The permission checks compare the numeric code
 * in account_role_type, the viewing user's role, with the one in role_type, this member's role.
 * The flag fields become booleans by treating anything except the exact string "0", including
 * null, as set. writeToParcel and the Parcel constructor must keep the same field order, because
 * values are read back by position.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumMemberEntity implements Parcelable{

    /**
     * 1 普通成员 2 管理员 3 超级管理员
     */
    public enum RoleType{
        DEFAULT,
        MEMBER,
        ADMIN,
        SUPER_ADMIN;

        /**
         * Maps a numeric role code to a constant. Any value from getZeroInt other than 1, 2 or 3
         * falls to DEFAULT, so "2" gives ADMIN while "7" gives DEFAULT. Each constant's
         * declaration position equals its code, but nothing here relies on ordinal().
         */
        public static RoleType getRoleTypeEnum(String roleTypeStr) {
            RoleType roleType;
            switch (StrUtil.getZeroInt(roleTypeStr)) {
                case 1:
                    roleType = MEMBER;
                    break;
                case 2:
                    roleType = ADMIN;
                    break;
                case 3:
                    roleType = SUPER_ADMIN;
                    break;
                case 0:
                default:
                    roleType = DEFAULT;
                    break;
            }
            return roleType;
        }

        /**
         * Inverse of getRoleTypeEnum, giving "0" for DEFAULT. Switching on a null argument throws
         * NullPointerException, so callers must pass a constant.
         */
        public static String getRoleTypeStr(RoleType roleType) {
            String roleTypeStr;

            switch (roleType) {
                case MEMBER:
                    roleTypeStr = "1";
                    break;
                case ADMIN:
                    roleTypeStr = "2";
                    break;
                case SUPER_ADMIN:
                    roleTypeStr = "3";
                    break;
                case DEFAULT:
                default:
                    roleTypeStr = "0";
                    break;
            }

            return roleTypeStr;
        }
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all twelve fields as strings in a fixed order. The Parcel constructor reads them
        // back in exactly this order, so adding or moving a field means changing both places
        // together.
        dest.writeString(this.role_name);
        dest.writeString(this.cancelAdmin);
        dest.writeString(this.sys_desc);
        dest.writeString(this.role_type);
        dest.writeString(this.role_id);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.isDelete);
        dest.writeString(this.nickname);
        dest.writeString(this.setAdmin);
        dest.writeString(this.user_img);
        dest.writeString(this.account_role_type);
        dest.writeString(this.isCreator);
    }

    public HistoryMuseumMemberEntity() {
    }

    /**
     * Used by CREATOR. Each readString must line up with the matching writeString in
     * writeToParcel.
     */
    protected HistoryMuseumMemberEntity(Parcel in) {
        this.role_name = in.readString();
        this.cancelAdmin = in.readString();
        this.sys_desc = in.readString();
        this.role_type = in.readString();
        this.role_id = in.readString();
        this.sys_account_id = in.readString();
        this.isDelete = in.readString();
        this.nickname = in.readString();
        this.setAdmin = in.readString();
        this.user_img = in.readString();
        this.account_role_type = in.readString();
        this.isCreator = in.readString();
    }

    public static final Parcelable.Creator<HistoryMuseumMemberEntity> CREATOR = new Parcelable.Creator<HistoryMuseumMemberEntity>() {
        @Override
        public HistoryMuseumMemberEntity createFromParcel(Parcel source) {
            return new HistoryMuseumMemberEntity(source);
        }

        @Override
        public HistoryMuseumMemberEntity[] newArray(int size) {
            return new HistoryMuseumMemberEntity[size];
        }
    };

    private String role_name;
    private String cancelAdmin;
    private String sys_desc;
    private String role_type;
    private String role_id;
    private String sys_account_id;
    private String isDelete;
    private String nickname;
    private String setAdmin;
    private String user_img;

    /**
     * 当前用户在本博馆中的角色
     */
    private String account_role_type;

    /**
     * 是否是本博馆的创建人
     */
    private String isCreator;

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getCancelAdmin() {
        return cancelAdmin;
    }

    public void setCancelAdmin(String cancelAdmin) {
        this.cancelAdmin = cancelAdmin;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSetAdmin() {
        return setAdmin;
    }

    public void setSetAdmin(String setAdmin) {
        this.setAdmin = setAdmin;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getAccount_role_type() {
        return account_role_type;
    }

    public void setAccount_role_type(String account_role_type) {
        this.account_role_type = account_role_type;
    }

    public String getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(String isCreator) {
        this.isCreator = isCreator;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public boolean isDeleteBoolean() {
        // Only the exact string "0" counts as false, so null, "" or "1" all give true. The three
        // checks below follow the same rule.
        return !"0".equals(isDelete);
    }

    public boolean isSetAdminBoolean() {
        return !"0".equals(setAdmin);
    }

    public boolean isCancelAdminBoolean() {
        return !"0".equals(cancelAdmin);
    }

    public boolean isCreatorBoolean() {
        return !"0".equals(isCreator);
    }

    public RoleType getRoleTypeEnum() {
        return RoleType.getRoleTypeEnum(role_type);
    }

    /**
     * Role of the user viewing this record, read from account_role_type rather than from the
     * member's own role_type.
     */
    public RoleType getCurrentUserRoleTypeEnum() {
        return RoleType.getRoleTypeEnum(account_role_type);
    }

    public boolean currentUserLagerThanNowRole() {
        // A strict comparison of numeric codes. A current user with "3" against a member with "2"
        // gives true, while equal codes such as "2" and "2" give false.
        return StrUtil.getZeroInt(account_role_type) > StrUtil.getZeroInt(role_type) ? true : false;
    }

    public boolean currentUserCanSet() {
        // A creator record can never be set, whatever the current user's role. Otherwise the
        // strict comparison above decides.
        return isCreatorBoolean() ? false : currentUserLagerThanNowRole();
    }

    public boolean roleCanSet(String role) {
        // Compares a proposed role code with this member's role_type, not with the current user's
        // role. With role "2" and role_type "1" it returns true, with role "1" it returns false,
        // and it is false for any creator record.
        return !isCreatorBoolean() && StrUtil.getZeroInt(role) > StrUtil.getZeroInt(role_type);
    }


    @Override
    public String toString() {
        // Lists the first ten fields only; account_role_type and isCreator do not appear in the
        // text.
        return "HistoryMuseumMemberEntity{" +
                "role_name='" + role_name + '\'' +
                ", cancelAdmin='" + cancelAdmin + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", role_type='" + role_type + '\'' +
                ", role_id='" + role_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", nickname='" + nickname + '\'' +
                ", setAdmin='" + setAdmin + '\'' +
                ", user_img='" + user_img + '\'' +
                '}';
    }
}
