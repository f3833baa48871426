/*
 * Pages a fixed list of fragments in list order, with page titles supplied by an optional Helper
 * that can be set after construction.
 */
package com.example.kstxservice.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.List;

public class TableBaseFragmentAdapter extends FragmentPagerAdapter {
    List<MyBaseFragment> listFragment;
    Helper helper;

    public void setHelper(Helper helper) {
        this.helper = helper;
    }

    public TableBaseFragmentAdapter(FragmentManager fragmentManager, List<MyBaseFragment> listFragment) {
        super(fragmentManager);
        this.listFragment = listFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a helper the title is the position followed by "页" (page); for example, position
        // 2 gives "2页".
        return helper != null ? helper.getTitle(position) : position + "页";
    }

    @Override
    public MyBaseFragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    /**
     * Implementations return the tab title for a zero-based page position.
     */
    public interface Helper {
        public String getTitle(int postion);
    }
}
