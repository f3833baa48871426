/*
 * Pairs one list of ProjectCommonEntity with a category code, so that a single object can stand
 * for one section of mixed search results. The code is kept as a String but can be set and read as
 * an int through the int constructor, setTypeInt and getTypeInt. Parceling writes the type first
 * and the list second, and the Parcel constructor reads them back in that order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAllWithTypeEntity implements Parcelable {

    /**
     * Category codes 1 to 5 for the type field, with the Chinese comments naming each list.
     */
    public static final int type_user = 1;//用户
    public static final int type_topic = 2;//话题与事件
    public static final int type_history_museum= 3;//历史与博物馆
    public static final int type_hotst = 4;//热搜
    public static final int type_stroeProduct = 5;//商品


    /**
     * The type is kept as text, so any string can be stored, including values outside 1 to 5.
     */
    private String type;//判断什么列表
    private List<ProjectCommonEntity> list=new ArrayList<>();


    public SearchAllWithTypeEntity() {
    }

    /**
     * Turns the int code into its decimal text, so type_topic becomes "2".
     */
    public SearchAllWithTypeEntity(int type, List<ProjectCommonEntity> list) {
        this.type = String.valueOf(type);
        this.list = list;
    }


    /**
     * The type string is read before the list, matching writeToParcel. The list field is already
     * an empty ArrayList at this point, so readTypedList fills it in place.
     */
    protected SearchAllWithTypeEntity(Parcel in) {
        type = in.readString();
        in.readTypedList(list, ProjectCommonEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeTypedList(list);
    }

    public static final Creator<SearchAllWithTypeEntity> CREATOR = new Creator<SearchAllWithTypeEntity>() {
        @Override
        public SearchAllWithTypeEntity createFromParcel(Parcel in) {
            return new SearchAllWithTypeEntity(in);
        }

        @Override
        public SearchAllWithTypeEntity[] newArray(int size) {
            return new SearchAllWithTypeEntity[size];
        }
    };

    public SearchAllWithTypeEntity(String type, List<ProjectCommonEntity> list) {
        this.type = type;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    /**
     * Parses the stored text back to an int through StrUtil.getZeroInt, so for example "3" gives
     * 3, the value of type_history_museum.
     */
    public int getTypeInt() {
        return StrUtil.getZeroInt(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Goes through setType, so both setters leave the field in the same text form.
     */
    public void setTypeInt(int type) {
        this.setType(String.valueOf(type));
    }

    public List<ProjectCommonEntity> getList() {
        return list;
    }

    public void setList(List<ProjectCommonEntity> list) {
        this.list = list;
    }


    @Override
    public String toString() {
        return "SearchAllWithTypeEntity{" +
                "type='" + type + '\'' +
                ", list=" + list +
                '}';
    }
}
