/*
 * Supplies a ViewPager with BaseFragment pages from the found package and one title per page. The
 * constructor keeps the caller's list and array by reference, so getCount follows the list's
 * current size, and getItem and getPageTitle both index by the same position.
 */
package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.fragment.found.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现fragment适配器
 */

public class MainFoundTableAdapter extends FragmentPagerAdapter {
    private Context context;
    private String[] titltes;
    /**
     * The constructor overwrites this initial empty list with the caller's list.
     */
    private List<BaseFragment> fragments=new ArrayList<>();

    public MainFoundTableAdapter(FragmentManager fm, Context context, List<BaseFragment> fragments,
                                 String[] titltes) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titltes=titltes;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 此方法可用来设置 table的标题名称
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least getCount() entries; if it is shorter, the extra pages
        // throw ArrayIndexOutOfBoundsException.
        return titltes[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
