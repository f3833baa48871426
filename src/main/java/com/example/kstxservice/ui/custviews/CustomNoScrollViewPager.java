/*
 * Turns off touch paging by declining every touch event. A swipe is never taken from the children
 * and never moves the pager, so pages change only through code.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that pages only through setCurrentItem, never by a swipe.
 */
public class CustomNoScrollViewPager extends ViewPager {
    public CustomNoScrollViewPager(Context context) {
        super(context);
    }

    public CustomNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets the pager's children receive the whole gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
