/*
 * Models one help-article entry: id, title, body, author id, creation time and a paging number,
 * made Parcelable. The six values are written in a fixed order by writeToParcel and read back in
 * the same order by the Parcel constructor, which CREATOR calls when a Parcel is turned back into
 * an object.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  文章帮助列表实体类
 */
public class HelpListTitle implements Parcelable {
    private String article_id;
    private String article_title;
    private String article_content;
    private String user_id;
    private String created_at;
    /**
     * A plain int rather than text, so it is written with writeInt after the five strings, and it
     * stays 0 when the no-argument constructor is used.
     */
    private int nextPage;

    /**
     * Leaves created_at null. It can still be filled later with setCreated_at, and a null string
     * survives the Parcel round trip as null.
     */
    public HelpListTitle(String article_id, String article_title, String article_content,String user_id , int nextPage) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.article_content = article_content;
        this.user_id = user_id;
        this.nextPage = nextPage;
    }

    public HelpListTitle(String article_id, String article_title, String article_content, String user_id,String created_at, int nextPage) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.article_content = article_content;
        this.user_id = user_id;
        this.created_at = created_at;
        this.nextPage = nextPage;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_content() {
        return article_content;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Prints every field including the full article body, so long content gives long output.
     */
    @Override
    public String toString() {
        return "HelpListTitle{" +
                "article_id='" + article_id + '\'' +
                ", article_title='" + article_title + '\'' +
                ", article_content='" + article_content + '\'' +
                ", user_id='" + user_id + '\'' +
                ", created_at='" + created_at + '\'' +
                ", nextPage=" + nextPage +
                '}';
    }

    /**
     * 实现序列化
     * @param dest
     * @param flags
     *
     * 数据序列化反序列话的顺序要保持一致
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(article_id);
        dest.writeString(article_title);
        dest.writeString(article_content);
        dest.writeString(user_id);
        dest.writeString(created_at);
        // The int goes last, so the Parcel constructor must read it with readInt after the fifth
        // readString; otherwise string data would be taken as the page number.
        dest.writeInt(nextPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //反序列化
    public HelpListTitle(Parcel in) {
        // Mirrors writeToParcel step for step: four strings, then created_at, then the int.
        this.article_id = in.readString();
        this.article_title = in.readString();
        this.article_content = in.readString();
        this.user_id = in.readString();
        this.created_at = in.readString();
        this.nextPage = in.readInt();
    }

    public HelpListTitle() {
    }

    /**
     * newArray only allocates; every slot starts null until the Parcel fills it.
     */
    public static final Parcelable.Creator<HelpListTitle> CREATOR = new Parcelable.Creator<HelpListTitle>() {

        @Override
        public HelpListTitle createFromParcel(Parcel source) {
            return new HelpListTitle(source);
        }

        @Override
        public HelpListTitle[] newArray(int size) {
            return new HelpListTitle[size];
        }
    };
}
