package com.example.kstxservice.familyatlasutils;

import android.view.View;

/**
 * Click on a member's view in FamilyTreeView.
 */
public interface OnFamilySelectListener {
    void onFamilySelect(FamilyMember familyMember, View view);
}
