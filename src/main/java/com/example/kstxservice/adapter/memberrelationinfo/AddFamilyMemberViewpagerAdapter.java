/*
 * Serves a three-page ViewPager for adding relatives, with parents at page 0, spouse at page 1 and
 * children at page 2. Each page fragment is created on the first getItem call for its position and
 * cached in a field, so later calls return the same instance. destroyItem is overridden with an
 * empty body, so pages that scroll off are never detached by the FragmentPagerAdapter base.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.addfamilymember.AddChildFragment;
import com.example.kstxservice.ui.addfamilymember.AddParentsFragment;
import com.example.kstxservice.ui.addfamilymember.AddSouseFragment;

/**
 *添加人员fragment适配器
 *
 */

public class AddFamilyMemberViewpagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private AddParentsFragment addParentsFragment;
    private AddSouseFragment addSouseFragment;
    private AddChildFragment addChildFragment;

    public AddFamilyMemberViewpagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Stays null for any position outside 0 to 2; getCount keeps the pager from asking for
        // such positions.
        CustomFragment fragment = null;

        switch (i) {
            case 0:
                if (addParentsFragment == null) {
                    addParentsFragment = new AddParentsFragment();
                }

                fragment = addParentsFragment;
                break;
            case 1:
                if (addSouseFragment == null) {
                    addSouseFragment = new AddSouseFragment();
                }
                fragment = addSouseFragment;
                break;
            case 2:
                if (addChildFragment == null) {
                    addChildFragment = new AddChildFragment();
                }
                fragment = addChildFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * 此方法可用来设置 table的标题名称
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {

        // Any position other than 0 or 1 gets the third title, the one for children.
        return position == 0 ? "添加父母" : (position == 1 ? "添加配偶" : "添加子女");
    }

    /**
     * The empty body skips the base class's detach step, so each page's fragment and view stay
     * attached to the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
