package com.example.kstxservice.entity;

/**
 * One banner of the recommend page: type 1 opens ad_url in the app, type 2 in a web page.
 */
public class BannerEntity {
    private String type;
    private String ad_name;
    private String ad_url;

    public BannerEntity() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
}
