/*
 * Holds one column of a memorial hall in a form Android can parcel: its identifiers, timestamps, a
 * tag string that marks the column as a generation column ("0") or a founding-ancestor column
 * ("1"), and the members placed in it. The tag can be read raw, as an int through
 * StrUtil.getZeroInt, or as a boolean through isChildRow. setIsChildRow writes only "0" or "1".
 * writeToParcel and the Parcel constructor must list the fields in the same order, with the
 * members last, for CREATOR to rebuild an equal object.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 祠堂列的对象
 */

public class AncestralHallRowEntity implements Parcelable{

    public static String ANCESTRALHALL_ROW_ENTITY = "AncestralHall_Row_Entity";
    /**
     * Int forms of the tag: 0 matches the "0" that isChildRow tests for, and 1 matches the "1"
     * that setIsChildRow(false) writes.
     */
    public static int ANCESTRAL_HALL_ROW_CHILD = 0;
    public static int ANCESTRAL_HALL_ROW_FOREFATHERS = 1;

    private String create_account_id;       //创建人id
    private String ancestral_hall_row_id;   //列id
    private String ancestral_hall_row_tag;  //列的标记，0代表是分辈用,1代表是始祖用
    private String created_at;              //创建时间
    private String updated_at;              //更新时间
    private String temple_id;               //祠堂id
    /**
     * Starts as an empty list, so getMemberList returns a non-null list until setMemberList
     * replaces it, and the Parcel constructor can fill it in place.
     */
    private List<TempleMember> memberList = new ArrayList<>();       //一列的成员


    public AncestralHallRowEntity() {}

    public AncestralHallRowEntity(String create_account_id, String ancestral_hall_row_id, String ancestral_hall_row_tag, String created_at, String updated_at, String temple_id) {
        this.create_account_id = create_account_id;
        this.ancestral_hall_row_id = ancestral_hall_row_id;
        this.ancestral_hall_row_tag = ancestral_hall_row_tag;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.temple_id = temple_id;
    }

    public String getCreate_account_id() {
        return create_account_id;
    }

    public void setCreate_account_id(String create_account_id) {
        this.create_account_id = create_account_id;
    }

    public String getAncestral_hall_row_id() {
        return ancestral_hall_row_id;
    }

    public void setAncestral_hall_row_id(String ancestral_hall_row_id) {
        this.ancestral_hall_row_id = ancestral_hall_row_id;
    }

    public String getAncestral_hall_row_tag() {
        return ancestral_hall_row_tag;
    }

    /**
     * Returns the tag as an int for comparison with ANCESTRAL_HALL_ROW_CHILD or
     * ANCESTRAL_HALL_ROW_FOREFATHERS; how a null or non-numeric tag converts is left to
     * StrUtil.getZeroInt.
     */
    public int getAncestralHallRowTagInt(){
        return StrUtil.getZeroInt(ancestral_hall_row_tag);
    }

    /**
     * Uses an exact string match, so a null tag or any text other than "0" is not treated as a
     * child row here.
     */
    public boolean isChildRow(){
        return "0".equals(ancestral_hall_row_tag);
    }

    /**
     * Writes only "0" or "1", overwriting any other tag value set through
     * setAncestral_hall_row_tag.
     */
    public void setIsChildRow(boolean isChild){
        if(isChild){
            ancestral_hall_row_tag = "0";
        }else{
            ancestral_hall_row_tag = "1";
        }
    }

    public void setAncestral_hall_row_tag(String ancestral_hall_row_tag) {
        this.ancestral_hall_row_tag = ancestral_hall_row_tag;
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

    public String getTemple_id() {
        return temple_id;
    }

    public void setTemple_id(String temple_id) {
        this.temple_id = temple_id;
    }

    public List<TempleMember> getMemberList() {
        return memberList;
    }

    /**
     * Stores the given list reference itself, so later changes made through that list show up in
     * this object.
     */
    public void setMemberList(List<TempleMember> memberList) {
        this.memberList = memberList;
    }

    @Override
    public String toString() {
        return "AncestralHallRowEntity{" +
                "create_account_id='" + create_account_id + '\'' +
                ", ancestral_hall_row_id='" + ancestral_hall_row_id + '\'' +
                ", ancestral_hall_row_tag='" + ancestral_hall_row_tag + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", temple_id='" + temple_id + '\'' +
                ", memberList=" + memberList +
                '}';
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. The members are appended into
     * the list created by the field initializer, which runs before this body.
     */
    protected AncestralHallRowEntity(Parcel in) {
        create_account_id = in.readString();
        ancestral_hall_row_id = in.readString();
        ancestral_hall_row_tag = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        temple_id = in.readString();
        in.readTypedList(memberList,TempleMember.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(create_account_id);
        dest.writeString(ancestral_hall_row_id);
        dest.writeString(ancestral_hall_row_tag);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(temple_id);
        // Must stay last to match readTypedList in the Parcel constructor; each member is written
        // through TempleMember's own parceling.
        dest.writeTypedList(memberList);
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel by handing each one to the
     * protected constructor.
     */
    public static final Creator<AncestralHallRowEntity> CREATOR = new Creator<AncestralHallRowEntity>() {
        @Override
        public AncestralHallRowEntity createFromParcel(Parcel in) {
            return new AncestralHallRowEntity(in);
        }

        @Override
        public AncestralHallRowEntity[] newArray(int size) {
            return new AncestralHallRowEntity[size];
        }
    };
}
