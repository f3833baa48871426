package com.example.kstxservice.ui.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab layout: the same view as com.androidkun.xtablayout.XTabLayout.
 */
public class XTabLayout extends com.androidkun.xtablayout.XTabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
