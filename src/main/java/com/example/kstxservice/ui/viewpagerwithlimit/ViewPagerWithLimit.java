/*
 * Remembers a page index in defaultItem and moves to that page without animation each time an
 * adapter is set, as long as the index lies inside the adapter's page count.
 */
package com.example.kstxservice.ui.viewpagerwithlimit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that opens on a chosen page (setDefaultItem, before setAdapter) instead of the first.
 */
public class ViewPagerWithLimit extends ViewPager {
    private int defaultItem;

    public ViewPagerWithLimit(Context context) {
        super(context);
    }

    public ViewPagerWithLimit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultItem(int defaultItem) {
        this.defaultItem = defaultItem;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // 0 or an index out of range leaves the pager on the first page; a default of 3 with only
        // 2 pages is ignored. Calling setDefaultItem after setAdapter has no effect until the next
        // setAdapter.
        if (adapter != null && defaultItem > 0 && defaultItem < adapter.getCount()) {
            setCurrentItem(defaultItem, false);
        }
    }
}
