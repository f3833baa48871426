/*
 * No-argument callback fired when a time button is clicked.
 */
package com.example.kstxservice.interfaces;

/**
 * 时间点击按钮回调
 *
 */
public interface TimeButtonClickCallBack {
    void callBack();
}
