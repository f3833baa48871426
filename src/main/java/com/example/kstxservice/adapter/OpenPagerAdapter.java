/*
 * ViewPager calls startUpdate, then instantiateItem and destroyItem, which queue attach, add,
 * detach or remove on one shared FragmentTransaction that finishUpdate commits at once. Each page
 * object handed to ViewPager is an ItemInfo carrying the fragment, the data it was made for and
 * its last known position. On notifyDataSetChanged, getItemPosition asks the subclass where that
 * data now stands and updates the stored position. It also flags pages whose data is gone, so
 * their later destroyItem removes the fragment instead of detaching it.
 */
package com.example.kstxservice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager whose pages are keyed by their data, so notifyDataSetChanged follows pages that
 * moved, were added or were taken away (a plain FragmentPagerAdapter keeps pages by position).
 * Subclasses give each page's fragment and data and say where a data item now stands.
 */
public abstract class OpenPagerAdapter<T> extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * Created on first need in instantiateItem or destroyItem, and cleared after the commit in
     * finishUpdate.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Only this fragment has its menu and user-visible hint switched on.
     */
    private Fragment mCurrentPrimaryItem;

    private static class ItemInfo<D> {
        final Fragment fragment;
        final D data;
        int position;
        boolean removed;

        ItemInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }

    public OpenPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Captured with the page when it is created, to be matched later in getItemPosition.
     */
    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T oldData, T newData);

    /**
     * A negative result means the data is no longer in the set.
     */
    public abstract int getDataPosition(T data);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // Fragment transactions need the container's id to place pages.
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A fragment already added to this container, as after a detach, is reattached; any other
        // is added fresh.
        if (fragment.isAdded() && fragment.getId() == container.getId()) {
            mCurTransaction.attach(fragment);
        } else {
            mCurTransaction.add(container.getId(), fragment);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return new ItemInfo<>(fragment, getItemData(position), position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ItemInfo info = (ItemInfo) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager for a later attach; only pages flagged in
        // getItemPosition are removed.
        if (info.removed) {
            mCurTransaction.remove(info.fragment);
        } else {
            mCurTransaction.detach(info.fragment);
        }
        if (info.fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = object == null ? null : ((ItemInfo) object).fragment;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Runs the queued operations right away and, unlike commit, does not throw once state
            // has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ItemInfo) object).fragment.getView() == view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemPosition(Object object) {
        ItemInfo<T> info = (ItemInfo<T>) object;
        int newPosition = getDataPosition(info.data);
        if (newPosition < 0) {
            info.removed = true;
            return POSITION_NONE;
        }
        // A page counts as unchanged only when its data sits at the same position and dataEquals
        // holds. Otherwise the new position is stored and returned; for example, data at 2 now
        // found at 0 returns 0.
        if (newPosition == info.position && dataEquals(info.data, getItemData(newPosition))) {
            return POSITION_UNCHANGED;
        }
        info.position = newPosition;
        return newPosition;
    }
}
