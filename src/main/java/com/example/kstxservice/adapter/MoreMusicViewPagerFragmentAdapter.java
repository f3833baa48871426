/*
 * Serves one MoreMusicFragment per theme entry and titles each page with that theme's subject
 * content. Each created fragment is kept in a per-position cache, so getItem returns the same
 * instance on later calls.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.MoreMusicFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.Arrays;
import java.util.List;

public class MoreMusicViewPagerFragmentAdapter extends FragmentPagerAdapter {


    private List<MoreMusicFragment> moreMusicFragmentList = Arrays.asList(new MoreMusicFragment[10]);
    private int event_type;

    public MoreMusicViewPagerFragmentAdapter(FragmentManager fm, Context context, UserEntity userEntity, List<ThemeMusicEntitty> listTheme, String eventId,
                                             int event_type) {
        super(fm);
        this.context = context;
        this.listTheme = listTheme;
        this.userEntity = userEntity;
        this.eventId = eventId;
        this.event_type = event_type;
        // Arrays.asList over a new array gives a fixed-size list of nulls, one per theme. set
        // works on it but it cannot grow, so positions must stay below the theme count at
        // construction.
        moreMusicFragmentList = Arrays.asList(new MoreMusicFragment[listTheme.size()]);
    }

    private UserEntity userEntity;
    private String eventId;
    private Context context;
    private List<ThemeMusicEntitty> listTheme;


    @Override
    public Fragment getItem(int position) {
        // A null slot means no fragment exists yet for that position; a new one receives the user,
        // theme, position, event id and event type.
        MoreMusicFragment fragment = moreMusicFragmentList.get(position);
        if (fragment == null) {
            fragment = MoreMusicFragment.newInstance(userEntity, listTheme.get(position), position, eventId, event_type);
        }
        moreMusicFragmentList.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return listTheme.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return StrUtil.getEmptyStr(listTheme.get(position).getSubject_content());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁已创建的页面
    }
}
