/*
 * Records one offering a user made: the account id, nickname and avatar of the giver, which
 * offering was made and where, and what it cost, as either a money price or points. getTypeDesc
 * picks between the two by type and builds a label ending in 元 or 积分. Parcel support writes and
 * reads eleven strings in one fixed order, and the Parcel constructor must keep that order for
 * CREATOR to rebuild the record.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * 供奉记录的实体类
 */

public class AncestralTributeRecordEntity implements Parcelable {

    private String sys_account_id;
    private String tribute_place;
    private String tribute_id;
    private String price;
    private String user_score;
    private String name;
    /**
     * The value "1" selects the price branch of getTypeDesc; any other value, null included,
     * selects the points branch.
     */
    private String type;
    private String updated_at;
    private String created_at;
    private String user_img;
    private String nickname;

    public AncestralTributeRecordEntity() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sys_account_id);
        dest.writeString(tribute_place);
        dest.writeString(tribute_id);
        dest.writeString(price);
        dest.writeString(user_score);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeString(user_img);
        dest.writeString(nickname);
    }

    /**
     * Reads in the exact order writeToParcel writes, so any added field needs a matching line at
     * the same position in both methods.
     */
    protected AncestralTributeRecordEntity(Parcel in) {
        sys_account_id = in.readString();
        tribute_place = in.readString();
        tribute_id = in.readString();
        price = in.readString();
        user_score = in.readString();
        name = in.readString();
        type = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        user_img = in.readString();
        nickname = in.readString();
    }

    /**
     * Lets Android rebuild records, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AncestralTributeRecordEntity> CREATOR = new Creator<AncestralTributeRecordEntity>() {
        @Override
        public AncestralTributeRecordEntity createFromParcel(Parcel in) {
            return new AncestralTributeRecordEntity(in);
        }

        @Override
        public AncestralTributeRecordEntity[] newArray(int size) {
            return new AncestralTributeRecordEntity[size];
        }
    };

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getTribute_place() {
        return tribute_place;
    }

    public void setTribute_place(String tribute_place) {
        this.tribute_place = tribute_place;
    }

    public String getTribute_id() {
        return tribute_id;
    }

    public void setTribute_id(String tribute_id) {
        this.tribute_id = tribute_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * When type is "1", the payment was money. The price is turned into a double by
     * StrUtil.getZeroDouble, formatted to two decimal places, passed through
     * StrUtil.rvZeroAndDotDouble and followed by 元. Any other type reports user_score as an int
     * from StrUtil.getZeroInt, followed by 积分; price is then ignored.
     */
    public String getTypeDesc(){
        if("1".equals(getType())){
            return StrUtil.rvZeroAndDotDouble(StrUtil.formatByNumPointDouble(StrUtil.getZeroDouble(getPrice()),2))+ "元";
        }else{
            return StrUtil.getZeroInt(getUser_score())+ "积分";
        }
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "AncestralTributeRecordEntity{" +
                "sys_account_id='" + sys_account_id + '\'' +
                ", tribute_place='" + tribute_place + '\'' +
                ", tribute_id='" + tribute_id + '\'' +
                ", price='" + price + '\'' +
                ", user_score='" + user_score + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", user_img='" + user_img + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
