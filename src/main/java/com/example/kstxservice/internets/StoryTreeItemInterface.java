package com.example.kstxservice.internets;

import com.example.kstxservice.entity.StoryEntity;

/**
 * Button clicks on a row of the member story list.
 */
public interface StoryTreeItemInterface {
    void setOnShareBtn(StoryEntity data, int position);

    void setOnEditFamilyTreeBtn(StoryEntity data, int position);

    void setOnDeleteFamilyTreeBtn(StoryEntity data, int position);
}
