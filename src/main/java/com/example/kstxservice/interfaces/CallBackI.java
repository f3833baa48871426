package com.example.kstxservice.interfaces;

/**
 * 数据回调接口
 *
 */
 
public interface CallBackI {

    /**
     * 点击回调
     * @param dataId 数据ID
     */
    void onClick(int dataId);
}
