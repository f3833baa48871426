/*
 * Share, edit and delete actions for a photo history entry, each passing the
 * PhotosHistorieseEntity together with its position in the list.
 */
package com.example.kstxservice.interfaces;

import com.example.kstxservice.entity.PhotosHistorieseEntity;

/**
 * 相册回调操作
 */

public interface PhotoCallBackI {

    void onShare(PhotosHistorieseEntity photo, int position);  //分享
    void onEdit(PhotosHistorieseEntity photo, int position);  //编辑
    void onDelete(PhotosHistorieseEntity photo, int position);  //删除



}
