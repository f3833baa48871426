/*
 * Same add and delete pair, but deletion passes the LocalMediaQiNiu item itself.
 */
package com.example.kstxservice.interfaces;

import com.example.kstxservice.entity.LocalMediaQiNiu;

public interface GridviewAddViewImgI {
    //新增照片
    void add();

    //删除照片
    void delete(LocalMediaQiNiu localMedia);
}
