/*
 * Bean for the start page picture. The type field decides whether a caller uses android_url or
 * event_id, and every field is a string that stays null until set.
 */
package com.example.kstxservice.entity;

/**
 * The start page picture: type 1 downloads android_url, type 2 opens the story event_id.
 */
public class WelcomeBannerEntity {
    /**
     * Compared as a string code, so the two cases are "1" and "2" as text; any other value matches
     * neither.
     */
    private String type;
    private String title;
    private String img_url;
    private String android_url;
    private String event_id;

    public WelcomeBannerEntity() {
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
}
