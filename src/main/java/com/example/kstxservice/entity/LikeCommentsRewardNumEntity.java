/*
 * Holds the like, reward, comment and transmit counts for one item, plus isLike and isAttention
 * state, all as strings so they can be passed as a Parcelable. Each count has an *Int getter that
 * parses the string through StrUtil.getZeroInt. Each count also has an add*One method that reads
 * that number, adds one and writes the result back as text; the class has no decrement. The parcel
 * writes and reads the six strings in the same order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class LikeCommentsRewardNumEntity implements Parcelable {
    /**
     * Both are stored as raw strings; no method here interprets isLike or isAttention, so their
     * value format comes from whatever code fills them.
     */
    private String isLike;
    private String isAttention;
    private String likeNumber;
    private String rewardNumber;
    private String comment_num;
    private String transmitNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.isLike);
        dest.writeString(this.isAttention);
        dest.writeString(this.likeNumber);
        dest.writeString(this.rewardNumber);
        dest.writeString(this.comment_num);
        dest.writeString(this.transmitNumber);
    }

    public LikeCommentsRewardNumEntity() {
    }

    protected LikeCommentsRewardNumEntity(Parcel in) {
        this.isLike = in.readString();
        this.isAttention = in.readString();
        this.likeNumber = in.readString();
        this.rewardNumber = in.readString();
        this.comment_num = in.readString();
        this.transmitNumber = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LikeCommentsRewardNumEntity> CREATOR = new Parcelable.Creator<LikeCommentsRewardNumEntity>() {
        @Override
        public LikeCommentsRewardNumEntity createFromParcel(Parcel source) {
            return new LikeCommentsRewardNumEntity(source);
        }

        @Override
        public LikeCommentsRewardNumEntity[] newArray(int size) {
            return new LikeCommentsRewardNumEntity[size];
        }
    };

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public int getLikeNumberInt() {
        return StrUtil.getZeroInt(getLikeNumber());
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void addLikeNumberOne() {
        // Reads the count, adds one and writes it back as text, so likeNumber "4" becomes "5". If
        // the parsed value is Integer.MAX_VALUE, the int sum wraps to a negative count.
        int likeNumberInt = this.getLikeNumberInt();
        this.setLikeNumber(String.valueOf(1 + likeNumberInt));
    }

    public String getRewardNumber() {
        return rewardNumber;
    }

    public int getRewardNumberInt() {
        return StrUtil.getZeroInt(getRewardNumber());
    }

    public void setRewardNumber(String rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public void addRewardNumberOne() {
        // For example, rewardNumber "0" becomes "1". The base is whatever getRewardNumberInt
        // returns for the current text.
        int rewardNumberInt = this.getRewardNumberInt();
        this.setRewardNumber(String.valueOf(1 + rewardNumberInt));
    }

    public String getComment_num() {
        return comment_num;
    }
    /**
     * The field is named comment_num while these accessors use CommentNum; both refer to the same
     * value.
     */
    public int getCommentNumInt() {
        return StrUtil.getZeroInt(getComment_num());
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void addCommentNumOne() {
        // Increments comment_num through setComment_num; for example, "12" becomes "13".
        int commentNumInt = this.getCommentNumInt();
        this.setComment_num(String.valueOf(1 + commentNumInt));
    }

    public String getTransmitNumber() {
        return transmitNumber;
    }

    public int getTransmitNumberInt() {
        return StrUtil.getZeroInt(getTransmitNumber());
    }

    public void setTransmitNumber(String transmitNumber) {
        this.transmitNumber = transmitNumber;
    }

    public void addTransmitNumberOne() {
        // Applies the same read, increment and write to transmitNumber; for example, "9" becomes
        // "10".
        int transmitNumberInt = getTransmitNumberInt();
        this.setTransmitNumber(String.valueOf(1 + transmitNumberInt));
    }

    @Override
    public String toString() {
        return "LikeCommentsRewardNumEntity{" +
                "isLike='" + isLike + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", rewardNumber='" + rewardNumber + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", transmitNumber='" + transmitNumber + '\'' +
                '}';
    }
}
