/*
 * Contract a host screen implements to expose the following to callers: its shop and store
 * entities, its MyWebView, photo selection and upload, a mode string, closing the page, and
 * showing or closing a dialog.
 */
package com.example.kstxservice.helper.storehelper;

import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.ui.MyWebView;

import java.util.List;

public interface StoreJsInterfaces {


    ShopEntity getShopEntity();//获取橱窗信息

    ShopEntity setShopEntity(ShopEntity shopEntity);//设置橱窗信息

    MyWebView getHtml();//获取WebView

    void goToJSSelectPhoto(int spanCount);//去选择照片

    List<LocalMediaQiNiu> getSelectlist();//获取已选择的照片列表

    void updateJSListImgToQiNiu();//上传照片

    String getModel();//获取模式

    StoreEntity getStoreEntity();

    void finishPageJS();//结束界面

    void showJSDialog(String string);//显示对话框

    void closeJSDialog();//关闭对话框
}
