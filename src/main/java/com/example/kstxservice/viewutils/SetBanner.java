/*
 * Wires a ViewPager, a row of dots and a banner list into an auto-advancing carousel. With two or
 * more banners the adapter reports LOOP_COUNT pages and maps each page to a banner by position
 * modulo the list size. The constructor starts near the middle of that range so both directions
 * have room. A main-thread Handler reposts the next runnable every interval while working is true,
 * and startWork and stopWork turn that loop on and off. Every page selection, from the timer or a
 * swipe, recolors the dots.
 */
package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.BannerEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * Turns a ViewPager into an endless banner that moves on every interval ms, with one dot per
 * banner in the given LinearLayout. A click reports the pager position (callers take it modulo
 * the list size).
 */
public class SetBanner {
    /**
     * Virtual page count for the endless effect; the pager really ends after 10000 pages.
     */
    private static final int LOOP_COUNT = 10000;

    private final Context context;
    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final List<BannerEntity> bannerList;
    private final int interval;
    /**
     * Main-looper handler, so the runnable changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private boolean working;

    /**
     * Moves one page with animation and schedules itself again. Once stopWork clears working it
     * neither moves nor reposts, and a single banner never moves.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (working && bannerList.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public SetBanner(Context context, Activity activity, ViewPager viewPager, LinearLayout pointLayout,
                     List<BannerEntity> bannerList, int interval) {
        this.context = context;
        this.viewPager = viewPager;
        this.pointLayout = pointLayout;
        this.bannerList = bannerList;
        this.interval = interval;
        initPoints();
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
        int size = bannerList.size();
        if (size > 0) {
            // Starts at the largest multiple of size not above 5000, so the first page shows
            // banner 0 and dot 0. For example, size 3 gives 5000 − 2 = 4998, and 4998 % 3 = 0.
            int start = LOOP_COUNT / 2 - (LOOP_COUNT / 2) % size;
            viewPager.setCurrentItem(start, false);
            // Colors the dots for the start page; with an empty list no page is set and the dot
            // row stays empty.
            selectPoint(start);
        }
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void startWork() {
        // The guard keeps repeated startWork calls from posting several runnables, which would
        // advance faster than interval.
        if (!working) {
            working = true;
            handler.postDelayed(next, interval);
        }
    }

    public void stopWork() {
        working = false;
        // Drops a pending step at once rather than waiting for it to see working false.
        handler.removeCallbacks(next);
    }

    /**
     * Dots are bare 6 dp views with 3 dp on each side; selectPoint gives them their colored
     * backgrounds.
     */
    private void initPoints() {
        pointLayout.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < bannerList.size(); i++) {
            View point = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            pointLayout.addView(point, lp);
        }
    }

    private void selectPoint(int position) {
        int count = pointLayout.getChildCount();
        if (count == 0) {
            return;
        }
        // Maps virtual pages onto dots; for example, page 4999 with 3 banners selects dot 1.
        int selected = position % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is white; the others are white at alpha 0x80.
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One banner gives one page and none gives zero, so instantiateItem is never reached
            // with an empty list.
            return bannerList.size() <= 1 ? bannerList.size() : LOOP_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Maps any virtual position back to a banner; for example, position 4998 with 3
            // banners shows banner 0.
            BannerEntity entity = bannerList.get(position % bannerList.size());
            TextView page = new TextView(context);
            page.setText(StrUtil.getEmptyStr(entity.getAd_name()));
            page.setTextColor(Color.WHITE);
            page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(Color.parseColor("#C62828"));
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myRecyclerViewItemClickL != null) {
                        // Reports the raw pager position, not the banner index.
                        myRecyclerViewItemClickL.onItemClick(v, position);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager drops, so only pages near the current one exist as views.
            container.removeView((View) object);
        }
    }
}
