/*
 * Each method receives the row's FamilyTreeEntity and its adapter position, one method per button:
 * set default, edit and delete.
 */
package com.example.kstxservice.internets;

import com.example.kstxservice.entity.FamilyTreeEntity;

/**
 * Button clicks on a row of MyFamilyListAdapter.
 */
public interface MyFamilyTreeItemInterface {
    void setOnDefaultFamilyTreeBtn(FamilyTreeEntity data, int position);

    void setOnEditFamilyTreeBtn(FamilyTreeEntity data, int position);

    void setOnDeleteFamilyTreeBtn(FamilyTreeEntity data, int position);
}
