/*
 * Supplies one SelectMusicFragment page per music theme to a ViewPager and shows each theme's
 * subject as the tab title. Fragments are created lazily in getItem and stored in a fixed-size
 * list indexed by page, which getMusicFragmentList exposes to the caller. destroyItem is
 * overridden to do nothing, so pages already created are never removed by this adapter.
 */
package com.example.kstxservice.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.interfaces.GetParentObjectByType;
import com.example.kstxservice.ui.SelectMusicFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.Arrays;
import java.util.List;

public class SelectMusicViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<ThemeMusicEntitty> listTheme;
    private List<SelectMusicFragment> musicFragmentList = null;
    private GetParentObjectByType getParentObjectByType;
    private Handler handler;

    public SelectMusicViewPagerFragmentAdapter(FragmentManager fm, List<ThemeMusicEntitty> list,Handler handler,
                                               GetParentObjectByType getParentObjectByType) {
        super(fm);
        this.listTheme = list;
        this.handler=handler;
        this.getParentObjectByType=getParentObjectByType;
        // Fixed-size cache with one null slot per theme. Arrays.asList over an array allows set
        // but not add, so the number of themes must not grow after construction.
        musicFragmentList = Arrays.asList(new SelectMusicFragment[list.size()]);
    }

    @Override
    public Fragment getItem(int position) {
        // A page is created on first request and reused from the cache after that.
        SelectMusicFragment fragment = musicFragmentList.get(position);
        if (fragment == null) {
            fragment = SelectMusicFragment.newInstance(listTheme.get(position),position);
            // Both the handler and getParentObjectByType are passed on only when a handler exists;
            // with a null handler the fragment gets neither.
            if(handler!=null) {
                fragment.setHandler(handler);
                fragment.setGetParentObjectByType(getParentObjectByType);
            }
        }
        // Storing the fragment here is what keeps getMusicFragmentList in step with the pages that
        // were created.
        musicFragmentList.set(position, fragment);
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
        // 不销毁页面，保留已创建的Fragment
    }

    public List<SelectMusicFragment> getMusicFragmentList() {
        return musicFragmentList;
    }
}
