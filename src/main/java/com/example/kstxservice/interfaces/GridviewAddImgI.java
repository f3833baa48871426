/*
 * Add-photo and delete-photo callbacks, where deletion names the item by its int position.
 */
package com.example.kstxservice.interfaces;

public interface GridviewAddImgI {
    //新增照片
    void add();

    //删除照片
    void delete(int position);
}
