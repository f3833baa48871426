// Stand-in for qyh QTabLayout: the design TabLayout (setTabMode, setupWithViewPager(pager, autoRefresh)).
package com.qyh.qtablayoutlib;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class QTabLayout extends TabLayout {

    public QTabLayout(Context context) {
        super(context);
    }

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
