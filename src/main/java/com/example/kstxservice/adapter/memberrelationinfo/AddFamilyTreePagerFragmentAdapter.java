/*
 * Serves a two-page ViewPager: page 0 creates a family tree and page 1 adds an existing one. Each
 * fragment is created on the first getItem call for its position and cached in a field, so later
 * calls return the same instance. destroyItem has an empty body, so the FragmentPagerAdapter base
 * never detaches a page.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.addfamilymember.AddFramilyFragment;
import com.example.kstxservice.ui.addfamilymember.CreateFramilyFragment;

/**
 * 用于创建或者添加PagerFragment适配器
 *
 */

public class AddFamilyTreePagerFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private CreateFramilyFragment createFramilyFragment;
    private AddFramilyFragment addFramilyFragment;

    public AddFamilyTreePagerFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Stays null for any position other than 0 or 1; getCount keeps the pager from asking for
        // others.
        CustomFragment fragment = null;

        switch (i) {
            case 0:
                if (createFramilyFragment == null) {
                    createFramilyFragment = new CreateFramilyFragment();
                }

                fragment = createFramilyFragment;
                break;
            case 1:
                if (addFramilyFragment == null) {
                    addFramilyFragment = new AddFramilyFragment();
                }
                fragment = addFramilyFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * 此方法可用来设置 table的标题名称
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {

        // Every position except 0 gets the second title.
        return position == 0 ? "创建家谱" : "添加家谱";
    }

    /**
     * The empty body skips the base class's detach step, so both fragments stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
