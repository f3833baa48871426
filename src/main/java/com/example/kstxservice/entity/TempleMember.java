/*
 * Holds one ancestral-hall member record, almost every field as a String, and adds helpers that
 * turn the string codes into booleans or labels: sex is "1" for male and "2" for female, and the
 * row tag is "0" for a child row and "1" for a same-level row. compareTo orders members by a
 * numeric sort number and pushes members flagged as added to the end, so a sorted list keeps them
 * last. The class is Parcelable: writeToParcel writes sixteen strings and then one byte for the
 * add flag. The protected Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.example.kstxservice.utils.StrUtil;

/**
 * 祠堂成员
 */
public class TempleMember implements Parcelable, Comparable<TempleMember> {
    public static String TEMPLE_MEMBER_ENETIY = "TempleMember_enetiy";
    // id
    private String member_id;
    private String add_member_id;
    private String ancestral_hall_row_id;
    private String ancestral_member_desc; // 成员描述
    private String created_at; // createtime
    private String updated_at; // updatetime
    private String ancestral_temple_id; // temple_id
    private String ancestral_member_dday; // 死亡时间
    private String ancestral_member_birthday; // 出生时间
    private String ancestral_member_sex; // 1:男 2: 女
    /**
     * Kept separately from ancestral_temple_id; both travel through the parcel, but getIdName
     * names only ancestral_temple_id.
     */
    private String temple_id;
    private String family_tree_id;
    private String ancestral_member_name; // 成员名称
    //排序的序号
    private String ancestral_member_sort_num;
    // 用户图片
    private String user_img;
    /**
     * 0 -> 子级
     * 1 -> 平级
     */
    private String ancestral_hall_row_tag;


    /**
     * 是否是添加的成员
     */
    private boolean isAdd;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAdd_member_id() {
        return add_member_id;
    }

    public void setAdd_member_id(String add_member_id) {
        this.add_member_id = add_member_id;
    }

    public String getAncestral_hall_row_id() {
        return ancestral_hall_row_id;
    }

    public void setAncestral_hall_row_id(String ancestral_hall_row_id) {
        this.ancestral_hall_row_id = ancestral_hall_row_id;
    }

    public String getAncestral_member_desc() {
        return ancestral_member_desc;
    }

    public void setAncestral_member_desc(String ancestral_member_desc) {
        this.ancestral_member_desc = ancestral_member_desc;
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

    public String getAncestral_temple_id() {
        return ancestral_temple_id;
    }

    public void setAncestral_temple_id(String ancestral_temple_id) {
        this.ancestral_temple_id = ancestral_temple_id;
    }

    public String getAncestral_member_dday() {
        return ancestral_member_dday;
    }

    public void setAncestral_member_dday(String ancestral_member_dday) {
        this.ancestral_member_dday = ancestral_member_dday;
    }

    public String getAncestral_member_birthday() {
        return ancestral_member_birthday;
    }

    public void setAncestral_member_birthday(String ancestral_member_birthday) {
        this.ancestral_member_birthday = ancestral_member_birthday;
    }

    public String getAncestral_member_sex() {
        return ancestral_member_sex;
    }

    /**
     * Any value other than "1" yields the female label, including null, "2" and unexpected codes,
     * so an unset sex reads as female.
     */
    public String getSexName() {
        if ("1".equals(getAncestral_member_sex())) {
            return "男";
        } else {
            return "女";
        }
    }

    public void setAncestral_member_sex(String ancestral_member_sex) {
        this.ancestral_member_sex = ancestral_member_sex;
    }

    /**
     * 设置性别
     *
     * @param isMale true -> 男, false ->女
     */
    public void setSex(boolean isMale) {
        // Writes the same codes getSexName reads, so setSex(true) followed by getSexName() gives
        // the male label.
        if (isMale) {
            setAncestral_member_sex("1");
        } else {
            setAncestral_member_sex("2");
        }
    }

    public String getTemple_id() {
        return temple_id;
    }

    public void setTemple_id(String temple_id) {
        this.temple_id = temple_id;
    }

    public String getFamily_tree_id() {
        return family_tree_id;
    }

    public void setFamily_tree_id(String family_tree_id) {
        this.family_tree_id = family_tree_id;
    }

    public String getAncestral_member_name() {
        return ancestral_member_name;
    }

    public void setAncestral_member_name(String ancestral_member_name) {
        this.ancestral_member_name = ancestral_member_name;
    }

    public String getAncestral_member_sort_num() {
        return ancestral_member_sort_num;
    }

    /**
     * Converts the raw sort string with the same StrUtil.getZeroInt call that compareTo uses, so
     * this is the number ordering is based on.
     */
    public int getAncestralMemberSortNumInt() {
        return StrUtil.getZeroInt(ancestral_member_sort_num);
    }

    /**
     * @return 返回本身，为了方便链式调用
     */
    public TempleMember setAncestral_member_sort_num(String ancestral_member_sort_num) {
        this.ancestral_member_sort_num = ancestral_member_sort_num;
        return this;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getAncestral_hall_row_tag() {
        return ancestral_hall_row_tag;
    }


    /**
     * Only the exact string "0" counts as a child row; null, "1" or any other tag returns false.
     */
    public boolean isChildRow() {
        return "0".equals(ancestral_hall_row_tag);
    }

    /**
     * 是否是子级
     *
     * @param isChild true -> "0", false -> "1"
     */
    public void setIsChildRow(boolean isChild) {
        // Writes the codes isChildRow reads, so after setIsChildRow(false) isChildRow() returns
        // false and the raw tag is "1".
        if (isChild) {
            this.ancestral_hall_row_tag = "0";
        } else {
            this.ancestral_hall_row_tag = "1";
        }
    }

    public void setAncestral_hall_row_tag(String ancestral_hall_row_tag) {
        this.ancestral_hall_row_tag = ancestral_hall_row_tag;
    }


    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Returns this like setAncestral_member_sort_num, so new
     * TempleMember().setAdd(true).setAncestral_member_sort_num("3") builds a flagged member in one
     * expression.
     */
    public TempleMember setAdd(boolean add) {
        isAdd = add;
        return this;
    }

    @Override
    public String toString() {
        return "TempleMember{" +
                "member_id='" + member_id + '\'' +
                ", add_member_id='" + add_member_id + '\'' +
                ", ancestral_hall_row_id='" + ancestral_hall_row_id + '\'' +
                ", ancestral_member_desc='" + ancestral_member_desc + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ancestral_temple_id='" + ancestral_temple_id + '\'' +
                ", ancestral_member_dday='" + ancestral_member_dday + '\'' +
                ", ancestral_member_birthday='" + ancestral_member_birthday + '\'' +
                ", ancestral_member_sex='" + ancestral_member_sex + '\'' +
                ", temple_id='" + temple_id + '\'' +
                ", family_tree_id='" + family_tree_id + '\'' +
                ", ancestral_member_name='" + ancestral_member_name + '\'' +
                ", ancestral_member_sort_num='" + ancestral_member_sort_num + '\'' +
                ", user_img='" + user_img + '\'' +
                ", ancestral_hall_row_tag='" + ancestral_hall_row_tag + '\'' +
                ", isAdd=" + isAdd +
                '}';
    }

    /**
     * Members with the add flag sort after all others, and among the rest the smaller sort number
     * comes first. The result is -1 only when this member is not added and either o is added or
     * this sort number is smaller. The result is 0 when both members are added, or when neither is
     * added and their sort numbers are equal. Every other case returns 1.
     */
    @Override
    public int compareTo(@NonNull TempleMember o) {
        // 添加的成员排在最后，其余按序号排列
        int result = 1;
        // Starting from 1 means a member whose add flag is set reports itself as greater unless o
        // is also added.
        if (!this.isAdd()) {
            // Here this member is not added, so an added o always goes after it, whatever the sort
            // numbers are.
            if (o.isAdd()) {
                result = -1;
            } else if (StrUtil.getZeroInt(this.getAncestral_member_sort_num()) < StrUtil.getZeroInt(o.getAncestral_member_sort_num())) {
                // Example: this sort "2", o sort "5", neither added: 2 < 5 gives -1, so this comes
                // first; with the two swapped neither branch matches and result stays 1.
                result = -1;
            } else if (StrUtil.getZeroInt(this.getAncestral_member_sort_num()) == StrUtil.getZeroInt(o.getAncestral_member_sort_num())) {
                // Equal converted numbers give 0, so a stable sort keeps such members in their
                // input order.
                result = 0;
            }
        } else if (o.isAdd()) {
            // Two added members compare equal, so their sort numbers play no part in their order
            // relative to each other.
            result = 0;
        }
        return result;
    }

    /**
     * Returns the name of the ancestral_temple_id field as a fixed string; no instance value is
     * read.
     */
    public static String getIdName() {
        return "ancestral_temple_id";
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor below; adding or moving
        // a field means changing both at the same position, or every later field is read into the
        // wrong slot.
        dest.writeString(this.member_id);
        dest.writeString(this.add_member_id);
        dest.writeString(this.ancestral_hall_row_id);
        dest.writeString(this.ancestral_member_desc);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.ancestral_temple_id);
        dest.writeString(this.ancestral_member_dday);
        dest.writeString(this.ancestral_member_birthday);
        dest.writeString(this.ancestral_member_sex);
        dest.writeString(this.temple_id);
        dest.writeString(this.family_tree_id);
        dest.writeString(this.ancestral_member_name);
        dest.writeString(this.ancestral_member_sort_num);
        dest.writeString(this.user_img);
        dest.writeString(this.ancestral_hall_row_tag);
        // The boolean goes out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    /**
     * Used when building a member by hand; every field starts null and isAdd starts false.
     */
    public TempleMember() {
    }

    /**
     * Reached from outside through CREATOR; reads the sixteen strings and then the flag byte in
     * the order writeToParcel wrote them.
     */
    protected TempleMember(Parcel in) {
        this.member_id = in.readString();
        this.add_member_id = in.readString();
        this.ancestral_hall_row_id = in.readString();
        this.ancestral_member_desc = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.ancestral_temple_id = in.readString();
        this.ancestral_member_dday = in.readString();
        this.ancestral_member_birthday = in.readString();
        this.ancestral_member_sex = in.readString();
        this.temple_id = in.readString();
        this.family_tree_id = in.readString();
        this.ancestral_member_name = in.readString();
        this.ancestral_member_sort_num = in.readString();
        this.user_img = in.readString();
        this.ancestral_hall_row_tag = in.readString();
        this.isAdd = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so its name and
     * type must stay as they are.
     */
    public static final Parcelable.Creator<TempleMember> CREATOR = new Parcelable.Creator<TempleMember>() {
        @Override
        public TempleMember createFromParcel(Parcel source) {
            return new TempleMember(source);
        }

        @Override
        public TempleMember[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new TempleMember[size];
        }
    };
}
