/*
 * Callback pair for adding a photo and for deleting one identified by a string id.
 */
package com.example.kstxservice.interfaces;

public interface AddViewImgI {
    //新增照片
    void add();

    //删除照片
    void delete(String imgId);
}
