/*
 * Holds one comment with its author data, content, like state and support count, along with the
 * list of replies to it as CommentsReply objects. It is Parcelable: it writes twelve strings and
 * then the reply list, and the Parcel constructor reads them back in the same order, using
 * CommentsReply.CREATOR for the list. It is also Comparable, ordering comments by a number derived
 * from comment_id, with the larger number first. The like state is stored as a string, and isLike
 * and setIsLike(boolean) treat "1" as liked and "0" as not.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentsEntity implements Parcelable ,Comparable<CommentsEntity> {

    /**
     * Assigns a fresh empty list, so getReply on a new comment returns an empty list rather than
     * null.
     */
    public CommentsEntity(){
        reply=new ArrayList<CommentsReply>();
    }
    /**
     * Reads the twelve strings in writeToParcel's order and then the replies. The reply field's
     * initializer has already run before this body, so readTypedList fills an existing list
     * instead of a null one.
     */
    public CommentsEntity(Parcel in) {
        nickname = in.readString();
        comment_id = in.readString();
        create_at = in.readString();
        user_img = in.readString();
        content = in.readString();
        event_id = in.readString();
        sys_account_id = in.readString();
        type = in.readString();
        title_works = in.readString();
        upload_type = in.readString();
        isLike = in.readString();
        support_num = in.readString();
        // Needs CommentsReply.CREATOR to rebuild each element, matching writeTypedList on the
        // writing side.
        in.readTypedList(reply, CommentsReply.CREATOR);
    }

    public static final Creator<CommentsEntity> CREATOR = new Creator<CommentsEntity>() {
        @Override
        public CommentsEntity createFromParcel(Parcel in) {
            return new CommentsEntity(in);
        }

        @Override
        public CommentsEntity[] newArray(int size) {
            return new CommentsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the given reply list itself rather than a copy, so later changes to that list show up
     * in this comment.
     */
    public CommentsEntity(String nickname, String comment_id, String create_at, String user_img, String content, String event_id, String sys_account_id, String type, String title_works, String upload_type, String isLike, String support_num, List<CommentsReply> reply) {
        this.nickname = nickname;
        this.comment_id = comment_id;
        this.create_at = create_at;
        this.user_img = user_img;
        this.content = content;
        this.event_id = event_id;
        this.sys_account_id = sys_account_id;
        this.type = type;
        this.title_works = title_works;
        this.upload_type = upload_type;
        this.isLike = isLike;
        this.support_num = support_num;
        this.reply = reply;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(comment_id);
        dest.writeString(create_at);
        dest.writeString(user_img);
        dest.writeString(content);
        dest.writeString(event_id);
        dest.writeString(sys_account_id);
        dest.writeString(type);
        dest.writeString(title_works);
        dest.writeString(upload_type);
        dest.writeString(isLike);
        dest.writeString(support_num);
        // Writes the replies last, each through its own writeToParcel, so this call must stay
        // after all the strings to match the read side.
        dest.writeTypedList(reply);
    }

    private String nickname;
    private String comment_id;
    private String create_at;
    private String user_img;
    private String content;


    private String event_id;
    private String sys_account_id;
    private String type;
    private String title_works;
    private String upload_type;
    private String isLike;
    private String support_num;
    /**
     * Starts as an empty list here and in the no-arg constructor. setReply can replace it with any
     * list, including null.
     */
    private List<CommentsReply> reply=new ArrayList<CommentsReply>();

    public String getNickname() {
        return nickname;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public List<CommentsReply> getReply() {
        return reply;
    }

    public void setReply(List<CommentsReply> reply) {
        this.reply = reply;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle_works() {
        return title_works;
    }

    public void setTitle_works(String title_works) {
        this.title_works = title_works;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * The literal is on the left of the comparison, so a null isLike returns false. Any value
     * other than exactly "1" counts as not liked.
     */
    public boolean isLike(){
        return "1".equals(isLike);
    }
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
    /**
     * Stores the flag in the string form that isLike reads: true becomes "1" and false becomes
     * "0".
     */
    public void setIsLike(boolean isLike){
        if(isLike){
            this.isLike = "1";
        }else{
            this.isLike = "0";
        }
    }
    public String getSupport_num() {
        return support_num;
    }

    public void setSupport_num(String support_num) {
        this.support_num = support_num;
    }

    @Override
    public String toString() {
        return "CommentsEntity{" +
                "nickname='" + nickname + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", create_at='" + create_at + '\'' +
                ", user_img='" + user_img + '\'' +
                ", content='" + content + '\'' +
                ", event_id='" + event_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", type='" + type + '\'' +
                ", title_works='" + title_works + '\'' +
                ", upload_type='" + upload_type + '\'' +
                ", isLike='" + isLike + '\'' +
                ", support_num='" + support_num + '\'' +
                ", reply=" + reply +
                '}';
    }

    /**
     * Orders by the ints that StrUtil.getZeroInt gives for the two comment_id values, in
     * descending order. If this gives 12 and another gives 5, the result is -1, so 12 sorts first;
     * equal values give 0, and 5 against 12 gives 1.
     */
    @Override
    public int compareTo(CommentsEntity another) {
        return StrUtil.getZeroInt(getComment_id())>StrUtil.getZeroInt(another.getComment_id())?-1:(StrUtil.getZeroInt(getComment_id())==StrUtil.getZeroInt(another.getComment_id())?0:1);
    }
}
