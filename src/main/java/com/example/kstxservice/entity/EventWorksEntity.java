/*
 * Holds one work's display data as strings: type, title, cover path, creation time, skim_num and
 * num. Nothing here parses or checks them, so a caller that needs a number or a date must convert
 * the string itself. Every field is null until its setter runs, so that caller must also handle
 * null.
 */
package com.example.kstxservice.entity;

/**
 * One work entered in an event.
 */
public class EventWorksEntity {
    private String type;
    private String title;
    private String cover_path;
    private String created_at;
    private String skim_num;
    private String num;

    public EventWorksEntity() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
