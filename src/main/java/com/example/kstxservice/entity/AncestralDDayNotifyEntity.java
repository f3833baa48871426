package com.example.kstxservice.entity;

/**
 * A message of an ancestral hall, such as a death-day reminder (message_type 1) for one member.
 */
public class AncestralDDayNotifyEntity {
    private String message_type;
    private String cover_path;
    private String created_at;
    private String ancestral_member_name;
    private String ancestral_member_dday;
    private String ancestral_member_sex;
    private AncestralHallEntity ancestral_hall;

    public AncestralDDayNotifyEntity() {
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAncestral_member_name() {
        return ancestral_member_name;
    }

    public void setAncestral_member_name(String ancestral_member_name) {
        this.ancestral_member_name = ancestral_member_name;
    }

    public String getAncestral_member_dday() {
        return ancestral_member_dday;
    }

    public void setAncestral_member_dday(String ancestral_member_dday) {
        this.ancestral_member_dday = ancestral_member_dday;
    }

    public void setAncestral_member_sex(String ancestral_member_sex) {
        this.ancestral_member_sex = ancestral_member_sex;
    }

    public AncestralHallEntity getAncestral_hall() {
        return ancestral_hall;
    }

    public void setAncestral_hall(AncestralHallEntity ancestral_hall) {
        this.ancestral_hall = ancestral_hall;
    }

    /** 他 for a male member (sex "1"), 她 otherwise. */
    public String getSexHexName() {
        return "1".equals(ancestral_member_sex) ? "他" : "她";
    }
}
