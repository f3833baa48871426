/*
 * Passes a typed item with its own position and its parent's position, for nested lists.
 */
package com.example.kstxservice.interfaces;

/**
 * 传递数据和Position进行操作
 */

public interface OnItemClick<T> {
    void callBack(T orderInfo, int position, int parentPosition);
}
