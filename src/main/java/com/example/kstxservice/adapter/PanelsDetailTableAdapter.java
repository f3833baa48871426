/*
 * Feeds a ViewPager with a list of fragments and a matching list of tab titles. Both lists are
 * held by reference and are replaced in place through the setters. The overrides give the base
 * OpenPagerAdapter item lookup, equality and index lookup over that fragment list.
 */
package com.example.kstxservice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class PanelsDetailTableAdapter extends OpenPagerAdapter<MyBaseFragment> {

    private List<MyBaseFragment> fragments;
    private List<String> titltes;

    public PanelsDetailTableAdapter(FragmentManager fm, List<MyBaseFragment> fragments, List<String> titltes) {
        super(fm);
        this.fragments = fragments;
        this.titltes = titltes;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    protected MyBaseFragment getItemData(int position) {
        // Out-of-range positions return null instead of throwing.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    public void setTitltes(List<String> titltes) {
        this.titltes.clear();
        this.titltes.addAll(titltes);
    }

    /**
     * Clears the list held since construction and then copies into it, so the caller's original
     * list changes too. Passing that same list instance would empty it before the copy.
     */
    public void setFragments(List<MyBaseFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    protected boolean dataEquals(MyBaseFragment data1, MyBaseFragment data2) {
        // A null first argument never matches, not even another null.
        if (data1 == null) {
            return false;
        }
        return data1.equals(data2);
    }

    @Override
    public int getDataPosition(MyBaseFragment data) {
        return fragments.indexOf(data);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page position, so the title list needs at least as many entries
        // as there are fragments.
        return StrUtil.getEmptyStrByNoEnter(titltes.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
