/*
 * Holds one follow record as ten string fields and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel read and write the fields in one fixed
 * order. The two static send helpers wrap an instance in a broadcast Intent. The Intent's action
 * is the class's simple name, and an "Action" extra holds either ATTENTION_ADD or
 * ATTENTION_CANCEL. A receiver registered for that action reads the extra and then the parceled
 * entity, which is stored under the same simple-name key.
 */
package com.example.kstxservice.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * *****************
 * 关注
 * *****************
 */
public class AttentionEntity implements Parcelable {

    /**
     * Value that sendAttentionAdd puts in the "Action" extra, and that sendCancelAttention's
     * counterpart ATTENTION_CANCEL sits beside. A receiver tells the two broadcasts apart only by
     * comparing this extra, since both use the same action string.
     */
    public static String ATTENTION_ADD = "ATTENTION_ADD";
    public static String ATTENTION_CANCEL = "ATTENTION_CANCEL";

    /**
     * Stored as text rather than a boolean. isAttention() treats only the exact string "1" as
     * true, so null, "", "true" or any other value reads as false.
     */
    private String isAttention;
    private String sys_desc;
    private String attention_id;
    private String followed_id;
    private String follower_id;
    private String rank;
    private String sys_account_id;
    private String nickname;
    private String created_at;
    private String user_img;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so adding or reordering a field means changing both methods together, or every later
     * field is read into the wrong slot.
     */
    public AttentionEntity(Parcel in) {
        isAttention = in.readString();
        sys_desc = in.readString();
        attention_id = in.readString();
        followed_id = in.readString();
        follower_id = in.readString();
        rank = in.readString();
        sys_account_id = in.readString();
        nickname = in.readString();
        created_at = in.readString();
        user_img = in.readString();
    }

    public AttentionEntity() {
    }

    /**
     * The framework finds this field by the name CREATOR to rebuild instances from a Parcel, so it
     * must stay public, static and keep that name.
     */
    public static Creator<AttentionEntity> CREATOR = new Creator<AttentionEntity>() {
        @Override
        public AttentionEntity createFromParcel(Parcel in) {
            return new AttentionEntity(in);
        }

        @Override
        public AttentionEntity[] newArray(int size) {
            return new AttentionEntity[size];
        }
    };

    /**
     * Order here must match the Parcel constructor. writeString accepts null, so an instance built
     * with the empty constructor parcels without error and comes back with null fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isAttention);
        dest.writeString(sys_desc);
        dest.writeString(attention_id);
        dest.writeString(followed_id);
        dest.writeString(follower_id);
        dest.writeString(rank);
        dest.writeString(sys_account_id);
        dest.writeString(nickname);
        dest.writeString(created_at);
        dest.writeString(user_img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AttentionEntity(String isAttention, String sys_desc, String attention_id, String followed_id, String follower_id, String rank, String sys_account_id, String nickname, String created_at, String user_img) {
        this.isAttention = isAttention;
        this.sys_desc = sys_desc;
        this.attention_id = attention_id;
        this.followed_id = followed_id;
        this.follower_id = follower_id;
        this.rank = rank;
        this.sys_account_id = sys_account_id;
        this.nickname = nickname;
        this.created_at = created_at;
        this.user_img = user_img;
    }

    /**
     * The same string serves as the broadcast action and as the extra key for the entity, so
     * senders and receivers only need to agree on the class name.
     */
    public static String getSimpleName() {
        return AttentionEntity.class.getSimpleName();
    }

    public String getIsAttention() {
        return isAttention;
    }
    /**
     * Calling equals on the literal keeps this null-safe when isAttention was never set.
     */
    public boolean isAttention(){
        return "1".equals(isAttention);
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getAttention_id() {
        return attention_id;
    }

    public void setAttention_id(String attention_id) {
        this.attention_id = attention_id;
    }

    public String getFollowed_id() {
        return followed_id;
    }

    public void setFollowed_id(String followed_id) {
        this.followed_id = followed_id;
    }

    public String getFollower_id() {
        return follower_id;
    }

    public void setFollower_id(String follower_id) {
        this.follower_id = follower_id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    @Override
    public String toString() {
        return "AttentionEntity{" +
                "isAttention='" + isAttention + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", attention_id='" + attention_id + '\'' +
                ", followed_id='" + followed_id + '\'' +
                ", follower_id='" + follower_id + '\'' +
                ", rank='" + rank + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", created_at='" + created_at + '\'' +
                ", user_img='" + user_img + '\'' +
                '}';
    }

    /**
     * Builds a broadcast with action = simple name, "Action" = ATTENTION_ADD and the entity
     * parceled under the simple-name key. sendBroadcast delivers it to receivers whose filter
     * matches that action.
     */
    public static void sendAttentionAdd(Context context, AttentionEntity entity) {
        Intent intent = new Intent();
        intent.setAction(AttentionEntity.getSimpleName());
        intent.putExtra("Action", ATTENTION_ADD);
        intent.putExtra(AttentionEntity.getSimpleName(), entity);
        context.sendBroadcast(intent);
    }

    /**
     * Identical to sendAttentionAdd except that the "Action" extra is ATTENTION_CANCEL. Receivers
     * therefore see the same action for both cases and must read the extra to act correctly.
     */
    public static void sendCancelAttention(Context context, AttentionEntity entity) {
        Intent intent = new Intent();
        intent.setAction(AttentionEntity.getSimpleName());
        intent.putExtra("Action", ATTENTION_CANCEL);
        intent.putExtra(AttentionEntity.getSimpleName(), entity);
        context.sendBroadcast(intent);
    }
}
