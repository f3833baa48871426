/*
 * Supplies a pager with a fixed list of fragments, one page per entry in list order.
 */
package com.example.kstxservice.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.List;

public class CompanyHistoryMuseumFragmentAdapter extends FragmentPagerAdapter {
    List<MyBaseFragment> listFragment;


    public CompanyHistoryMuseumFragmentAdapter(FragmentManager fm, List<MyBaseFragment> listFragment) {
        super(fm);
        this.listFragment = listFragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles are just the zero-based index followed by 页, e.g. position 2 gives "2页".
        return position + "页";
    }

    @Override
    public MyBaseFragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }
}
