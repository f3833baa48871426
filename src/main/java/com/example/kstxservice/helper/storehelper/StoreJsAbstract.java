/*
 * Default implementation of StoreJsInterfaces. Every getter returns null except getModel, which
 * returns "1", and every void method does nothing. A subclass therefore overrides only the
 * callbacks it needs.
 */
package com.example.kstxservice.helper.storehelper;

import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.ui.MyWebView;

import java.util.List;

/**
 * StoreJsInterfaces 的默认空实现
 */
public abstract class StoreJsAbstract implements StoreJsInterfaces{


    @Override
    public ShopEntity getShopEntity() {
        return null;
    }

    @Override
    public ShopEntity setShopEntity(ShopEntity shopEntity) {
        // By default the given entity is not stored, and null is returned instead of it.
        return null;
    }

    @Override
    public MyWebView getHtml() {
        return null;
    }

    @Override
    public void goToJSSelectPhoto(int num) {

    }

    @Override
    public List<LocalMediaQiNiu> getSelectlist() {
        return null;
    }

    @Override
    public void updateJSListImgToQiNiu() {

    }

    @Override
    public String getModel() {
        // A subclass that does not override this reports mode "1" rather than null.
        return "1";
    }

    @Override
    public StoreEntity getStoreEntity() {
        return null;
    }

    @Override
    public void finishPageJS() {

    }

    @Override
    public void showJSDialog(String text) {

    }

    @Override
    public void closeJSDialog() {

    }

}
