/*
 * Lists the six fixed history museum themes, each pairing a numeric type with a description. Every
 * constant is built by the two-argument constructor, so backgorudRes starts at 0 and isVIPOwner at
 * false until a setter changes them. Each constant is a single shared instance, so a setter call
 * anywhere changes what every user of that constant sees.
 */
package com.example.kstxservice.entity;

public enum  HistoryMuseumThemeEnum {

    HISTORY_MUSEUM_THEME1(1, "纯暗红色背景主题"),
    HISTORY_MUSEUM_THEME2(2, "深灰色背景主题"),
    HISTORY_MUSEUM_THEME3(3, "土黄色背景主题"),
    HISTORY_MUSEUM_THEME4(4, "浅灰色背景主题"),
    HISTORY_MUSEUM_THEME5(5, "党徽背景主题"),
    HISTORY_MUSEUM_THEME6(6, "国徽背景主题")
    ;

    private int themeType;
    private String info;
    private int backgorudRes;
    private boolean isVIPOwner;

    public int getThemeType() {
        // Values at or below 1 are raised to 1. After setThemeType(0) or setThemeType(-3) this
        // returns 1, while toString still shows the raw value.
        return themeType<=HISTORY_MUSEUM_THEME1.themeType?HISTORY_MUSEUM_THEME1.themeType:themeType;
    }

    public String getThemeTypeStr(){
        // String form of the clamped type, for example "1" when 0 is stored.
        return String.valueOf(getThemeType());
    }

    HistoryMuseumThemeEnum(int themeType, String info) {
        this.themeType = themeType;
        this.info = info;
    }

    HistoryMuseumThemeEnum(int themeType, String info, int backgorudRes) {
        this.themeType = themeType;
        this.info = info;
        this.backgorudRes = backgorudRes;
    }

    HistoryMuseumThemeEnum(int themeType, String info, int backgorudRes, boolean isVIPOwner) {
        this.themeType = themeType;
        this.info = info;
        this.backgorudRes = backgorudRes;
        this.isVIPOwner = isVIPOwner;
    }

    /**
     * Sets the raw value only; the clamp to at least 1 is applied when getThemeType reads it.
     */
    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getBackgorudRes() {
        return backgorudRes;
    }

    public void setBackgorudRes(int backgorudRes) {
        this.backgorudRes = backgorudRes;
    }

    public boolean isVIPOwner() {
        return isVIPOwner;
    }

    public void setVIPOwner(boolean VIPOwner) {
        isVIPOwner = VIPOwner;
    }

    @Override
    public String toString() {
        return "HistoryMuseumThemeEnum{" +
                "themeType=" + themeType +
                ", info='" + info + '\'' +
                ", backgorudRes=" + backgorudRes +
                ", isVIPOwner=" + isVIPOwner +
                '}';
    }
}
