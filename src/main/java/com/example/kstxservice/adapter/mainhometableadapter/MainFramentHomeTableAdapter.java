/*
 * Backs a pager whose pages are channels: each position pairs a MyBaseFragment with a
 * MyChannelEntity, and OpenPagerAdapter receives the entity through getItemData, dataEquals and
 * getDataPosition. Both lists are copied into lists the adapter owns, so changes to the caller's
 * lists do not show until setFragments or setListMyChannel is called. getCount follows the channel
 * list while getItem reads the fragment list, so both must hold the same number of entries in the
 * same order.
 */
package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.example.kstxservice.adapter.OpenPagerAdapter;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * * 首页fragment适配器
 *
 */

public class MainFramentHomeTableAdapter extends OpenPagerAdapter<MyChannelEntity> {
    private Context context;
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private List<MyChannelEntity> listMyChannel = new ArrayList<>();

    public MainFramentHomeTableAdapter(FragmentManager fm, Context context, List<MyBaseFragment> fragments,
                                       List<MyChannelEntity> listMyChannel) {
        super(fm);
        this.context = context;
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.listMyChannel.clear();
        this.listMyChannel.addAll(listMyChannel);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    protected MyChannelEntity getItemData(int position) {
        // Returns null instead of throwing when the position is past the end of the channel list.
        return position < listMyChannel.size() ? listMyChannel.get(position) : null;
    }

    public void setListMyChannel(List<MyChannelEntity> myList) {
        // Replaces the contents in place and keeps the same list object; it does not call
        // notifyDataSetChanged itself.
        listMyChannel.clear();
        listMyChannel.addAll(myList);
    }

    public void setFragments(List<MyBaseFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    protected boolean dataEquals(MyChannelEntity myChannelEntity, MyChannelEntity myChannelEntity2) {
        // A null first argument gives false even when both arguments are null; otherwise the
        // result is MyChannelEntity.equals.
        return myChannelEntity == null ? false : myChannelEntity.equals(myChannelEntity2);
    }

    @Override
    public int getDataPosition(MyChannelEntity myChannelEntity) {
        // Returns -1 when the entity is not in the list, as List.indexOf does.
        return listMyChannel.indexOf(myChannelEntity);
    }

    @Override
    public int getCount() {
        return listMyChannel.size();
    }

    /**
     * 此方法可用来设置 table的标题名称
     *
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the channel's history type name, passed through
        // StrUtil.getEmptyStrByNoEnter and then trimmed of leading and trailing whitespace.
        return StrUtil.getEmptyStrByNoEnter(listMyChannel.get(position).getHistory_type_name()).trim();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
