/*
 * Reports a typed item being checked or unchecked, with one method for each state.
 */
package com.example.kstxservice.interfaces;

/**
 * 单选框选择接口回调
 */

public interface CheckBoxInterface<T> {
    void checked(T item);//选中
    void unCheck(T item);//取消
}
