/*
 * Groups search results into five lists of ProjectCommonEntity (accounts, topics and events,
 * history, hot searches and store products) and carries them between Android components as a
 * Parcelable. writeToParcel writes the five lists in a fixed order, and the Parcel constructor
 * reads them back in that same order into lists that already exist. CREATOR is the hook Android
 * calls to rebuild an instance. The getters hand out the live lists, so code that adds to a
 * returned list changes this object too.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchAllEntity implements Parcelable {

    /**
     * Each list starts out empty and non-null, so the Parcel constructor can fill it in place and
     * callers can iterate without a null check until a setter replaces it.
     */
    private List<ProjectCommonEntity> accountList=new ArrayList<>();//账户
    private List<ProjectCommonEntity> topicAndEventsList=new ArrayList<>();//话题与事件

    private List<ProjectCommonEntity> historyList=new ArrayList<>();//历史记录
    private List<ProjectCommonEntity> hotList=new ArrayList<>();//热搜


    private List<ProjectCommonEntity> aStoreProductList=new ArrayList<>();//商品列表

    public SearchAllEntity() {
    }

    /**
     * The reads must follow the exact order of writeToParcel (account, topic, history, hot,
     * product). Swapping two lines would load one category's items into another's list.
     */
    protected SearchAllEntity(Parcel in) {
        in.readTypedList(accountList, ProjectCommonEntity.CREATOR);
        in.readTypedList(topicAndEventsList, ProjectCommonEntity.CREATOR);
        in.readTypedList(historyList, ProjectCommonEntity.CREATOR);
        in.readTypedList(hotList, ProjectCommonEntity.CREATOR);
        in.readTypedList(aStoreProductList, ProjectCommonEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this write order has to be mirrored in the Parcel constructor, and the
        // same holds the other way round.
        dest.writeTypedList(accountList);
        dest.writeTypedList(topicAndEventsList);
        dest.writeTypedList(historyList);
        dest.writeTypedList(hotList);
        dest.writeTypedList(aStoreProductList);
    }

    public static final Creator<SearchAllEntity> CREATOR = new Creator<SearchAllEntity>() {
        @Override
        public SearchAllEntity createFromParcel(Parcel in) {
            return new SearchAllEntity(in);
        }

        @Override
        public SearchAllEntity[] newArray(int size) {
            return new SearchAllEntity[size];
        }
    };

    public List<ProjectCommonEntity> getAccountList() {
        return accountList;
    }

    /**
     * The setters store the caller's list reference itself rather than copying its items.
     */
    public void setAccountList(List<ProjectCommonEntity> accountList) {
        this.accountList = accountList;
    }

    public List<ProjectCommonEntity> getTopicAndEventsList() {
        return topicAndEventsList;
    }

    public void setTopicAndEventsList(List<ProjectCommonEntity> topicAndEventsList) {
        this.topicAndEventsList = topicAndEventsList;
    }

    public List<ProjectCommonEntity> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<ProjectCommonEntity> historyList) {
        this.historyList = historyList;
    }

    public List<ProjectCommonEntity> getHotList() {
        return hotList;
    }

    public void setHotList(List<ProjectCommonEntity> hotList) {
        this.hotList = hotList;
    }

    public List<ProjectCommonEntity> getaStoreProductList() {
        return aStoreProductList;
    }

    public void setaStoreProductList(List<ProjectCommonEntity> aStoreProductList) {
        this.aStoreProductList = aStoreProductList;
    }

    @Override
    public String toString() {
        // Prints every list through its own toString, so the output grows with the number of
        // items.
        return "SearchAllEntity{" +
                "accountList=" + accountList +
                ", topicAndEventsList=" + topicAndEventsList +
                ", historyList=" + historyList +
                ", hotList=" + hotList +
                ", aStoreProductList=" + aStoreProductList +
                '}';
    }
}
