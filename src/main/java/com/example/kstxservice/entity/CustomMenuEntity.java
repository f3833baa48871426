/*
 * Describes one menu entry with a title and, for an unchecked and a checked state, an image given
 * both as a resource id and as a URL, plus a title color and a title size. A selection flag, an
 * int of type flags and an arbitrary attached object go with it. The class has only the implicit
 * no-argument constructor, so entries are built through setters. It holds data only and makes no
 * choice between the two states itself.
 */
package com.example.kstxservice.entity;

public class CustomMenuEntity {
    /**
     * Image resource ids default to 0 and the URL fields to null until they are set. Nothing here
     * decides which of the two image sources applies.
     */
    private int imgResNormal;
    private int imgResCheck;
    private String imgUrlNormal;
    private String imgUrlCheck;

    private String title;
    /**
     * Default title colors are opaque ARGB ints written as literals. They are separate from the
     * statics in CustomDialogEntity even where the values coincide, so changing those statics
     * leaves these defaults unchanged.
     */
    private int titleCorlorNormal = 0xFF333333;
    private int titleCorlorCheck = 0xFFF54343;
    /**
     * Both states start at size 12, so the title size stays the same on selection unless the
     * setters give the two states different values.
     */
    private int titleSizeNormal = 12;
    private int titleSizeCheck = 12;

    private int typeFlags;
    /**
     * Untyped payload. Callers reading it must cast it, and toString prints it through its own
     * toString.
     */
    private Object otherEntity;
    private boolean isSelect;

    public Object getOtherEntity() {
        return otherEntity;
    }

    public void setOtherEntity(Object otherEntity) {
        this.otherEntity = otherEntity;
    }

    public int getImgResNormal() {
        return imgResNormal;
    }

    public void setImgResNormal(int imgResNormal) {
        this.imgResNormal = imgResNormal;
    }

    public int getImgResCheck() {
        return imgResCheck;
    }

    public void setImgResCheck(int imgResCheck) {
        this.imgResCheck = imgResCheck;
    }

    public String getImgUrlNormal() {
        return imgUrlNormal;
    }

    public void setImgUrlNormal(String imgUrlNormal) {
        this.imgUrlNormal = imgUrlNormal;
    }

    public String getImgUrlCheck() {
        return imgUrlCheck;
    }

    public void setImgUrlCheck(String imgUrlCheck) {
        this.imgUrlCheck = imgUrlCheck;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleCorlorNormal() {
        return titleCorlorNormal;
    }

    public void setTitleCorlorNormal(int titleCorlorNormal) {
        this.titleCorlorNormal = titleCorlorNormal;
    }

    public int getTitleCorlorCheck() {
        return titleCorlorCheck;
    }

    public void setTitleCorlorCheck(int titleCorlorCheck) {
        this.titleCorlorCheck = titleCorlorCheck;
    }

    public int getTitleSizeNormal() {
        return titleSizeNormal;
    }

    public void setTitleSizeNormal(int titleSizeNormal) {
        this.titleSizeNormal = titleSizeNormal;
    }

    public int getTitleSizeCheck() {
        return titleSizeCheck;
    }

    public void setTitleSizeCheck(int titleSizeCheck) {
        this.titleSizeCheck = titleSizeCheck;
    }

    public int getTypeFlags() {
        return typeFlags;
    }

    public void setTypeFlags(int typeFlags) {
        this.typeFlags = typeFlags;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "CustomMenuEntity{" +
                "imgResNormal=" + imgResNormal +
                ", imgResCheck=" + imgResCheck +
                ", imgUrlNormal='" + imgUrlNormal + '\'' +
                ", imgUrlCheck='" + imgUrlCheck + '\'' +
                ", title='" + title + '\'' +
                ", titleCorlorNormal=" + titleCorlorNormal +
                ", titleCorlorCheck=" + titleCorlorCheck +
                ", titleSizeNormal=" + titleSizeNormal +
                ", titleSizeCheck=" + titleSizeCheck +
                ", typeFlags=" + typeFlags +
                ", otherEntity=" + otherEntity +
                ", isSelect=" + isSelect +
                '}';
    }
}
