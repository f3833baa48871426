/*
 * One-method callback that delivers a single typed item to the implementer.
 */
package com.example.kstxservice.interfaces;

/**
 * 条目点击回调
 *
 */

public interface OnItemClickCallBackI<T> {
    void callFirstBack(T t);

}
