/*
 * Feeds a ViewPager with a fixed set of fragments, one per AncestralTributeScope. Pages come from
 * the fragments list and tab labels from the parallel titles list, so position i pairs
 * fragments.get(i) with titles.get(i); both lists are kept by reference.
 */
package com.example.kstxservice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.entity.AncestralTributeScope;
import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AncestralTributeFragementTableAdapter extends FragmentPagerAdapter {


    private List<MyBaseFragment> fragments = new ArrayList<>();//ViewPager的数据源
    private List<AncestralTributeScope> titltes;//标题


    public AncestralTributeFragementTableAdapter(FragmentManager fm, List<MyBaseFragment> fragments, List<AncestralTributeScope> titles) {
        super(fm);
        this.fragments = fragments;//ViewPager绑定的Fragment
        this.titltes = titles;//每个Fragment的标题
    }

    //得到每个页面
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();

    }

    //每个页面的Title
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs at least as many entries as the fragments list, otherwise this
        // throws for the extra pages.
        return titltes.get(position).getAncestral_tribute_scop_name();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
