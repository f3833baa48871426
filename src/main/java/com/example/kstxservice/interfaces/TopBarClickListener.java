/*
 * Separate click handlers for the left and right buttons of a custom title bar.
 */
package com.example.kstxservice.interfaces;

/**
 * 自定义标题栏按钮点击事件
 */

public interface TopBarClickListener {
    void leftBtnClick();
    void rightBtnClick();
}
