/*
 * Adapter for OnMyScrollChangeListenerI with empty horizontal and vertical scroll handlers, so a
 * subclass overrides only the axis it needs.
 */
package com.example.kstxservice.abstracts;

import android.view.View;

import com.example.kstxservice.interfaces.OnMyScrollChangeListenerI;

public abstract class OnMyScrollChangeListenerAbstract implements OnMyScrollChangeListenerI{
    //横向滚动事件
    @Override
    public void onScrollChangeX(View v, float scrollX, float oldScrollX, float dx) {

    }
    //纵向滚动事件
    @Override
    public void onScrollChangeY(View v, float scrollY, float oldScrollY, float dy) {

    }
}
