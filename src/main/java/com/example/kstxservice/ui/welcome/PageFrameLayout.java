/*
 * Builds all its content in setUpViews. It clears any children, adds a full-size ViewPager and,
 * over the bottom centre, a row with one dot for each layout id. The pager's adapter creates a
 * PageFragment for each position, with the position, layout id and page count in its arguments. A
 * page-change listener repaints the dots so only the current one uses selectedDotRes. The context
 * must be a FragmentActivity, since the adapter uses its support fragment manager.
 */
package com.example.kstxservice.ui.welcome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * First-run guide: one PageFragment per layout in a ViewPager, with a row of dots at the bottom
 * that marks the page shown.
 */
public class PageFrameLayout extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    /**
     * Both dot images are kept in fields so selectDot can repaint the dots on every page change.
     */
    private int selectedDotRes;
    private int normalDotRes;

    public PageFrameLayout(Context context) {
        super(context);
    }

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param layoutIds      one page layout each; each holds R.id.id_ok, which opens the main screen
     * @param selectedDotRes dot of the page shown
     * @param normalDotRes   dot of the other pages
     */
    public void setUpViews(final int[] layoutIds, int selectedDotRes, int normalDotRes) {
        this.selectedDotRes = selectedDotRes;
        this.normalDotRes = normalDotRes;
        // Clearing first means a second call replaces the old pager and dots instead of stacking a
        // new set on top.
        removeAllViews();
        viewPager = new ViewPager(getContext());
        // The pager needs an id because FragmentPagerAdapter places its fragments in the container
        // by id and names them with it.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotLayout = new LinearLayout(getContext());
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dot row sits 30 dp above the bottom edge.
        dotParams.bottomMargin = dp(30);
        addView(dotLayout, dotParams);
        for (int i = 0; i < layoutIds.length; i++) {
            ImageView dot = new ImageView(getContext());
            // Each dot is 7 dp square with 5 dp on each side, so every dot takes 17 dp of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.leftMargin = dp(5);
            lp.rightMargin = dp(5);
            dotLayout.addView(dot, lp);
        }

        // Throws ClassCastException if the view was inflated with a context that is not a
        // FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getContext();
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PageFragment fragment = new PageFragment();
                Bundle args = new Bundle();
                // PageFragment reads these three keys; count lets a page know whether it is the
                // last one.
                args.putInt("index", position);
                args.putInt("layoutId", layoutIds[position]);
                args.putInt("count", layoutIds.length);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return layoutIds.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // The first page is marked here because setting the adapter does not report the first page
        // through onPageSelected.
        selectDot(0);
    }

    private void selectDot(int position) {
        // A position outside the range of dots leaves every dot in the normal image.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? selectedDotRes : normalDotRes);
        }
    }

    /**
     * Converts dp to pixels and drops the fraction: 7 dp at density 1.5 is 10.5, which becomes 10
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
