/*
 * Gives a ViewPager a fixed list of fragments by index, with page titles taken from a parallel
 * array. The page count comes from the fragment list alone, so there can be more titles than
 * fragments or fewer.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:Fragment适配器,用于绑定Fragment到ViewPager上
 */
public class FragementTableAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titltes;

    public FragementTableAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titltes) {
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
        if (titltes != null && titltes.length != 0) {
            // Positions past the end of the array reuse the last title. For example, with 3
            // titles, position 4 gives titltes[2]. A null or empty array gives "".
            return titltes[position < titltes.length ? position : titltes.length - 1];
        }
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
