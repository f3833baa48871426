package com.example.kstxservice.entity;

/**
 * One row of a settings-style list: icon, title, message, arrow and the event a click runs.
 */
public class PersonalListTitle {
    private int img;
    private String title;
    private String msg;
    private int nextPage;
    private int event;
    private boolean isNeedBind;

    /** Event of a row that only shows a spacer. */
    public static final int BlankView = -1;

    public PersonalListTitle(int img, String title, String msg, int nextPage, int event) {
        this.img = img;
        this.title = title;
        this.msg = msg;
        this.nextPage = nextPage;
        this.event = event;
    }

    /** isNeedBind: the account item is not bound yet. */
    public PersonalListTitle(int img, String title, String msg, int nextPage, boolean isNeedBind) {
        this(img, title, msg, nextPage, 0);
        this.isNeedBind = isNeedBind;
    }

    public PersonalListTitle(int img, String title, int nextPage, int event) {
        this(img, title, null, nextPage, event);
    }

    public PersonalListTitle(int img, String title, String msg, int nextPage) {
        this(img, title, msg, nextPage, 0);
    }

    public PersonalListTitle(int img, String title, int nextPage) {
        this(img, title, null, nextPage, 0);
    }

    public PersonalListTitle(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getEvent() {
        return event;
    }
}
