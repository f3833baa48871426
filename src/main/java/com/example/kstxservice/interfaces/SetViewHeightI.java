/*
 * Receives an int height for the implementer to apply to a view.
 */
package com.example.kstxservice.interfaces;

public interface SetViewHeightI {
    //设置view高度
    void setViewHeight(int height);
}
