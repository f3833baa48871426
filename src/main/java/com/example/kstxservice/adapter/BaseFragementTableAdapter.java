/*
 * Serves a ViewPager from a fixed list of fragments with matching tab titles, both indexed by page
 * position. Page i returns fragments.get(i) and titles.get(i), and the page count comes only from
 * the fragment list. The titles list therefore needs at least as many entries as there are
 * fragments.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.fragment.found.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragementTableAdapter extends FragmentPagerAdapter {

	/**
	 * The empty list set here is always replaced by the constructor argument, which is kept by
	 * reference.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private List<String> titltes; // 标题栏上的表格名字
	private Context context;

	public BaseFragementTableAdapter(FragmentManager childFragmentManager,
			Context context, List<BaseFragment> fragments, List<String> titltes) {
		super(childFragmentManager);
		this.context = context;
		this.fragments = fragments;
		this.titltes = titltes;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titltes.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Delegates unchanged to FragmentPagerAdapter's own handling.
		super.destroyItem(container, position, object);
	}

}
