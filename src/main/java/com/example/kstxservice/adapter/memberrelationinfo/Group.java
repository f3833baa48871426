/*
 * Holds one section of the member list, made of a name and its FamilyMember items. They are
 * exposed as one flat sequence where index 0 is the name and each later index is a member.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import com.example.kstxservice.familyatlasutils.FamilyMember;

import java.util.ArrayList;
import java.util.List;

public class Group {
    private String groupName;
    private List<FamilyMember> groupItems = new ArrayList<>();

    public Group() {

    }

    /**
     * Keeps the given list by reference, so addItem also grows the caller's list. A null list
     * makes addItem, getItem past 0 and getCount throw.
     */
    public Group(String groupName, List<FamilyMember> groupItems) {
        this.groupName = groupName;
        this.groupItems = groupItems;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<FamilyMember> getAllItems() {
        return groupItems;
    }

    public void setAllItems(List<FamilyMember> items) {
        this.groupItems = items;
    }

    public void addItem(FamilyMember item) {
        this.groupItems.add(item);
    }

    /**
     * 根据指定位置返回显示内容的值，如返回第0项则取返回分组的名称
     *
     * @param index
     * @return
     */
    public Object getItem(int index) {
        // For example, with two members getItem(1) is the first member, getItem(2) is the second
        // and getItem(3) throws.
        return (index == 0 ? groupName : groupItems.get(index - 1));
    }

    public int getCountInGroup() {
        return this.groupItems.size();
    }

    /**
     * 除去返回分组中的子项个数，还要算上一条分组项的数量
     *
     * @return
     */
    public int getCount() {
        // The extra 1 is the name row, so an empty group still counts 1.
        return this.getCountInGroup() + 1;
    }
}
