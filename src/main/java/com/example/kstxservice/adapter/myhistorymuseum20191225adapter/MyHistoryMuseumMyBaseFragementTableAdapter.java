/*
 * Feeds a ViewPager from two parallel lists supplied by the caller. The fragment at each position
 * is the page, and the string at the same position is its tab title. The page count comes from the
 * fragment list alone, so the title list must hold at least as many entries, or getPageTitle
 * throws for the extra positions.
 */
package com.example.kstxservice.adapter.myhistorymuseum20191225adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryMuseumMyBaseFragementTableAdapter extends FragmentPagerAdapter {
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private List<String> titltes;
    private Context context;

    public MyHistoryMuseumMyBaseFragementTableAdapter(FragmentManager fm, Context context, List<MyBaseFragment> fragments, List<String> titltes) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titltes = titltes;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titltes.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates unchanged, so the base class's fragment handling applies as is.
        super.destroyItem(container, position, object);
    }
}
