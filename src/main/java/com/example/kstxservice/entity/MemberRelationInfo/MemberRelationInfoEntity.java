/*
 * Groups a member's parents and children as two lists. Both lists are null until their setters
 * run. The getters return the stored list itself, so changes a caller makes to it show in this
 * entity.
 */
package com.example.kstxservice.entity.MemberRelationInfo;

import java.util.ArrayList;

/**
 * The parents and children of a family member, from /appFamilyMember/getFamilyMember.
 */
public class MemberRelationInfoEntity {
    private ArrayList<Spouse> parentsList;
    private ArrayList<ChildrenMember> childrenList;

    public MemberRelationInfoEntity() {
    }

    public ArrayList<Spouse> getParentsList() {
        return parentsList;
    }

    public void setParentsList(ArrayList<Spouse> parentsList) {
        this.parentsList = parentsList;
    }

    public ArrayList<ChildrenMember> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<ChildrenMember> childrenList) {
        this.childrenList = childrenList;
    }
}
