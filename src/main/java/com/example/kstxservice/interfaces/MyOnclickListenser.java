package com.example.kstxservice.interfaces;

/**
 * 复写一个click（）方法，只需要复写这个方法，就不会有太多代码出现
 * 使用和View.OnClickListener类似
 *
 */
public interface MyOnclickListenser {
    /**
     * 点击事件
     */
    void onClick();
}
