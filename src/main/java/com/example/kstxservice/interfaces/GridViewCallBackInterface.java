/*
 * Reports a grid position with whether it is the camera cell, and the chosen count as a string.
 */
package com.example.kstxservice.interfaces;

/**
 * @Description：相册图片回调index接口
 */

public interface GridViewCallBackInterface {
    void setView(int position,boolean isCamera);
    void setChooseNum(String size);
}
