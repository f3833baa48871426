/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager registers a page listener
 * and builds the tabs from the adapter's titles. The scroll callbacks store the current page and
 * its fraction, which onDraw uses to place the sliding underline. A page selection recolours the
 * tabs and scrolls the strip to centre the chosen one. notifyDataSetChanged must be called again
 * after the page count or titles change, and only after setViewPager, because it reads viewPager.
 */
package com.example.kstxservice.ui.custviews.slidingtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page title, the current one red with a red line under
 * it that slides as the pages move. Tabs share the width; a tap selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#F54343");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float offset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFillViewport stretches the strip to at least this view's width, so the weighted tabs
        // share it. setWillNotDraw(false) lets onDraw run, which this layout would otherwise skip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The listener is added rather than set, so calling this again on the same pager registers
        // a second listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge and positionOffset is the fraction
                // scrolled toward the next page. Swiping back from page 3 to page 2 therefore
                // reports position 2 with offsets falling from 1 to 0.
                currentTab = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                offset = 0;
                updateTabs();
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // This centres the tab. In a 1080 px view, a 200 px tab at left 900 gives x =
                    // 900 - (1080 - 200) / 2 = 460, and HorizontalScrollView clamps x to its
                    // scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Every tab is rebuilt from scratch. With no adapter the strip stays empty, and onDraw
        // then finds no tab and draws no line.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(pad, 0, pad, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // A width of 0 with weight 1 gives each tab an equal share of the strip.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The selected tab is taken directly from the pager rather than waiting for a page
        // callback.
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == currentTab ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabStrip.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Tab coordinates are in the strip's space. The canvas here is already shifted by the
        // scroll offset, so the line moves along with the scrolled tabs.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(currentTab + 1);
        // During a swipe both ends of the line move linearly toward the next tab's ends. With tabs
        // at 0-270 and 270-540 and an offset of 0.5, the line spans 135-405.
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // A quarter of the width is cut from each side, so 135-405 becomes 202.5-337.5. The line
        // is 2 dp tall and sits on the bottom edge.
        float inset = (right - left) / 4;
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), indicatorPaint);
    }
}
