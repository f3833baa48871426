/*
 * Supplies two pages to a tabbed pager: a member info fragment at position 0 and a member story
 * fragment at position 1. Each fragment is created the first time its position is requested and
 * then kept in a field, so later calls return the same instance. destroyItem does nothing, so the
 * pages stay attached.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.memberinfo.MemberStoryFragmentActivity;
import com.example.kstxservice.ui.memberinfo.MemberinfoFragmentActivity;

/**
 *显示tab的适配器
 */
public class MemberInfoViewPagerFragmentAdapter extends FragmentPagerAdapter{

    private Context context;


    public MemberInfoViewPagerFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Cached page fragments, null until getItem first asks for their position.
     */
    private MemberinfoFragmentActivity memberRelationActivity;
    private MemberStoryFragmentActivity memberStoryFragmentActivity;
    @Override
    public Fragment getItem(int position) {
        CustomFragment fragment = null;
        // Positions other than 0 and 1 fall through and return null; getCount limits the pager to
        // those two.
        switch (position){
            case 0:
                if(memberRelationActivity==null){
                    memberRelationActivity = new MemberinfoFragmentActivity();
                }
                fragment = memberRelationActivity;
                break;
            case 1:
                if(memberStoryFragmentActivity==null){
                    memberStoryFragmentActivity = new MemberStoryFragmentActivity();
                }
                fragment = memberStoryFragmentActivity;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the first title and every other position gets the second; the initial
        // value is overwritten in both branches.
        String title = "家庭";
        if(position==0){
            title = "家庭";
        }else {
            title = "成员记事";
        }
        return title;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // fragments are kept, not destroyed
    }
}
