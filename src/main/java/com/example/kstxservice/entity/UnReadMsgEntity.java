/*
 * Plain bean filled through its setters with the unread counts for one user. Every count is kept
 * as the string given to it, so a caller must parse it before doing arithmetic.
 */
package com.example.kstxservice.entity;

/**
 * Unread counts per message kind, from /appMessageTypeClassify/selectMessageTypeClassifyList.
 */
public class UnReadMsgEntity {
    private String extend_id;
    /**
     * Counts are strings, not ints: a value such as "3" needs Integer.parseInt, and a count never
     * set is null rather than 0.
     */
    private String comment_info_unread_number;
    private String bean_info_unread_number;
    private String like_info_unread_number;
    private String deathday_info_unread_number;

    /**
     * Leaves every field null until a setter runs.
     */
    public UnReadMsgEntity() {
    }

    public String getExtend_id() {
        return extend_id;
    }

    public void setExtend_id(String extend_id) {
        this.extend_id = extend_id;
    }

    public String getComment_info_unread_number() {
        return comment_info_unread_number;
    }

    public void setComment_info_unread_number(String comment_info_unread_number) {
        this.comment_info_unread_number = comment_info_unread_number;
    }

    public String getBean_info_unread_number() {
        return bean_info_unread_number;
    }

    public void setBean_info_unread_number(String bean_info_unread_number) {
        this.bean_info_unread_number = bean_info_unread_number;
    }

    public String getLike_info_unread_number() {
        return like_info_unread_number;
    }

    public void setLike_info_unread_number(String like_info_unread_number) {
        this.like_info_unread_number = like_info_unread_number;
    }

    public String getDeathday_info_unread_number() {
        return deathday_info_unread_number;
    }

    public void setDeathday_info_unread_number(String deathday_info_unread_number) {
        this.deathday_info_unread_number = deathday_info_unread_number;
    }
}
