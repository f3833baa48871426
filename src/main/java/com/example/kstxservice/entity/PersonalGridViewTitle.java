/*
 * Describes one grid item with an int image value, a title, a Class to open and a flag saying
 * whether a user is needed; it only stores and returns these values.
 */
package com.example.kstxservice.entity;

/**
 * 个人中心GridView标题
 */

public class PersonalGridViewTitle {
    private int img;
    private String title;
    /**
     * Raw Class type, so any class can be stored here without a check.
     */
    private Class jumpActivityClass;
    /**
     * False when the no-argument constructor is used.
     */
    private boolean isNeedUser;

    public PersonalGridViewTitle() {
    }

    public PersonalGridViewTitle(int img, String title, Class jumpActivityClass, boolean isNeedUser) {
        this.img = img;
        this.title = title;
        this.jumpActivityClass = jumpActivityClass;
        this.isNeedUser = isNeedUser;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getJumpActivityClass() {
        return jumpActivityClass;
    }

    public void setJumpActivityClass(Class jumpActivityClass) {
        this.jumpActivityClass = jumpActivityClass;
    }

    public boolean isNeedUser() {
        return isNeedUser;
    }

    public void setNeedUser(boolean needUser) {
        isNeedUser = needUser;
    }

    @Override
    public String toString() {
        // Prints the stored Class through its own toString, or null when unset.
        return "PersonalGridViewTitle{" +
                "img=" + img +
                ", title='" + title + '\'' +
                ", jumpActivityClass=" + jumpActivityClass +
                ", isNeedUser=" + isNeedUser +
                '}';
    }
}
