/*
 * Extends GridLayoutManager with a switch that can turn off vertical scrolling; horizontal
 * scrolling is unaffected because only canScrollVertically is overridden.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class MyGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean
            reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
    }

    /**
     * Read each time the RecyclerView asks whether it may scroll vertically; true falls back to
     * the parent's answer.
     */
    public void setScrollEnabled(boolean flag){
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //返回true表示可以纵向滚动
        return isScrollEnabled && super.canScrollVertically();
    }
}
