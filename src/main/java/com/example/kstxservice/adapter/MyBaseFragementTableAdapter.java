/*
 * Backs a ViewPager with a fixed list of MyBaseFragment pages and a parallel list of tab titles,
 * both kept by reference. getCount uses fragments alone while getPageTitle indexes titltes with
 * the same position. titltes must therefore hold at least as many entries as fragments.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  分页适配器
 */

public class MyBaseFragementTableAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private List<String> titltes;

    /**
     * Replaces the empty list created at the field with the caller's list.
     */
    public MyBaseFragementTableAdapter(FragmentManager fm, Context context,
                                       List<MyBaseFragment> fragments, List<String> titltes) {
        super(fm);
        this.context = context;
        this.fragments=fragments;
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
        // Only delegates to FragmentPagerAdapter, which detaches the fragment rather than removing
        // it, so its instance stays in the list.
        super.destroyItem(container, position, object);
    }
}
