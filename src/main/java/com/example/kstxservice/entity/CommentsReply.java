/*
 * Holds one reply to a comment. It keeps the image, account id and nickname of both the replier
 * and the user replied to, the reply text and time, the ids of the comment, event and reply, a
 * type, a like flag kept as a string and a support count. It is Parcelable and is the element type
 * of CommentsEntity's reply list, which is written with writeTypedList and read with
 * CommentsReply.CREATOR. writeToParcel and the Parcel constructor handle all fourteen strings in
 * one fixed order, so a new field must go at the same position in both.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentsReply implements Parcelable{

    /**
     * Takes all fourteen fields in the same order as the Parcel layout, beginning with
     * by_reply_img and ending with reply_id.
     */
    public CommentsReply(String by_reply_img, String reply_created_at, String by_reply_account_id, String reply_img, String reply_nickname, String reply_account_id, String by_reply_nickname, String comment_id, String reply_content, String event_id, String type, String isLike_reply, String support_num_reply, String reply_id) {
        this.by_reply_img = by_reply_img;
        this.reply_created_at = reply_created_at;
        this.by_reply_account_id = by_reply_account_id;
        this.reply_img = reply_img;
        this.reply_nickname = reply_nickname;
        this.reply_account_id = reply_account_id;
        this.by_reply_nickname = by_reply_nickname;
        this.comment_id = comment_id;
        this.reply_content = reply_content;
        this.event_id = event_id;
        this.type = type;
        this.isLike_reply = isLike_reply;
        this.support_num_reply = support_num_reply;
        this.reply_id = reply_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back the fourteen strings exactly as writeToParcel wrote them. Since every field is a
     * String, a misplaced read does not fail; it moves values into the wrong fields, for example a
     * nickname landing in an account id.
     */
    public CommentsReply(Parcel in) {
        by_reply_img = in.readString();
        reply_created_at = in.readString();
        by_reply_account_id = in.readString();
        reply_img = in.readString();
        reply_nickname = in.readString();
        reply_account_id = in.readString();
        by_reply_nickname = in.readString();
        comment_id = in.readString();
        reply_content = in.readString();
        event_id = in.readString();
        type = in.readString();
        isLike_reply = in.readString();
        support_num_reply = in.readString();
        reply_id = in.readString();
    }

    /**
     * The field order here is the contract with the Parcel constructor: by_reply_img first,
     * reply_id last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(by_reply_img);
        dest.writeString(reply_created_at);
        dest.writeString(by_reply_account_id);
        dest.writeString(reply_img);
        dest.writeString(reply_nickname);
        dest.writeString(reply_account_id);
        dest.writeString(by_reply_nickname);
        dest.writeString(comment_id);
        dest.writeString(reply_content);
        dest.writeString(event_id);
        dest.writeString(type);
        dest.writeString(isLike_reply);
        dest.writeString(support_num_reply);
        dest.writeString(reply_id);
    }

    /**
     * CommentsEntity passes this CREATOR to readTypedList to rebuild each reply in its list.
     */
    public static final Creator<CommentsReply> CREATOR = new Creator<CommentsReply>() {
        @Override
        public CommentsReply createFromParcel(Parcel in) {
            return new CommentsReply(in);
        }

        @Override
        public CommentsReply[] newArray(int size) {
            return new CommentsReply[size];
        }
    };


    /**
     * Leaves every field null, so isLikeReply returns false.
     */
    public CommentsReply(){

    }

    private String by_reply_img;
    private String reply_created_at;
    private String by_reply_account_id;
    private String reply_img;
    private String reply_nickname;
    private String reply_account_id;
    private String by_reply_nickname;
    private String comment_id;
    private String reply_content;
    private String event_id;
    private String type;
    /**
     * Holds the like state as a string, and isLikeReply treats only "1" as liked.
     */
    private String isLike_reply;
    /**
     * Kept as a string; nothing in this class parses it as a number.
     */
    private String support_num_reply;
    private String reply_id;

    public String getBy_reply_img() {
        return by_reply_img;
    }

    public void setBy_reply_img(String by_reply_img) {
        this.by_reply_img = by_reply_img;
    }

    public String getReply_created_at() {
        return reply_created_at;
    }

    public void setReply_created_at(String reply_created_at) {
        this.reply_created_at = reply_created_at;
    }

    public String getBy_reply_account_id() {
        return by_reply_account_id;
    }

    public void setBy_reply_account_id(String by_reply_account_id) {
        this.by_reply_account_id = by_reply_account_id;
    }

    public String getReply_img() {
        return reply_img;
    }

    public void setReply_img(String reply_img) {
        this.reply_img = reply_img;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getReply_account_id() {
        return reply_account_id;
    }

    public void setReply_account_id(String reply_account_id) {
        this.reply_account_id = reply_account_id;
    }

    public String getBy_reply_nickname() {
        return by_reply_nickname;
    }

    public void setBy_reply_nickname(String by_reply_nickname) {
        this.by_reply_nickname = by_reply_nickname;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * The literal "1" is on the left, so a null value yields false instead of throwing. "0",
     * "true" or anything else also yields false.
     */
    public boolean isLikeReply(){
        return "1".equals(isLike_reply);
    }

    /**
     * Writes the same field as setIsLike_reply, so the two String setters behave the same.
     */
    public void setIsLikeReply(String isLike_reply) {
        this.isLike_reply = isLike_reply;
    }
    /**
     * Keeps the field in the form isLikeReply expects: true stores "1" and false stores "0". So
     * setIsLikeReply(true) followed by isLikeReply() returns true.
     */
    public void setIsLikeReply(boolean isLike) {
        if(isLike){
            this.isLike_reply = "1";
        }else{
            this.isLike_reply="0";
        }
    }

    /**
     * Returns the raw stored string, which may be null; isLikeReply gives the boolean reading of
     * it.
     */
    public String getIsLike_reply() {
        return isLike_reply;
    }

    public void setIsLike_reply(String isLike_reply) {
        this.isLike_reply = isLike_reply;
    }

    public String getSupport_num_reply() {
        return support_num_reply;
    }

    public void setSupport_num_reply(String support_num_reply) {
        this.support_num_reply = support_num_reply;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    @Override
    public String toString() {
        return "CommentsReply{" +
                "by_reply_img='" + by_reply_img + '\'' +
                ", reply_created_at='" + reply_created_at + '\'' +
                ", by_reply_account_id='" + by_reply_account_id + '\'' +
                ", reply_img='" + reply_img + '\'' +
                ", reply_nickname='" + reply_nickname + '\'' +
                ", reply_account_id='" + reply_account_id + '\'' +
                ", by_reply_nickname='" + by_reply_nickname + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", reply_content='" + reply_content + '\'' +
                ", event_id='" + event_id + '\'' +
                ", type='" + type + '\'' +
                ", isLike_reply='" + isLike_reply + '\'' +
                ", support_num_reply='" + support_num_reply + '\'' +
                ", reply_id='" + reply_id + '\'' +
                '}';
    }


}
