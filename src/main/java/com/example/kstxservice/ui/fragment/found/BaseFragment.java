/*
 * Base fragment that inflates its content view once and reuses it. It also turns the user-visible
 * hint, together with resume and pause, into visible and invisible callbacks. On the first
 * onCreateView only, subclasses build their view in initView, then setListener, then processLogic.
 * onLazyLoadOnce runs the first time the fragment is both resumed and visible, and mIsLoadedData
 * keeps it to once per instance.
 */
package com.example.kstxservice.ui.fragment.found;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.kstxservice.utils.MyToast;

public abstract class BaseFragment extends Fragment {
    protected String TAG;
    protected View mContentView;
    /**
     * Set before onLazyLoadOnce is called, so the load happens once even if the fragment is shown
     * again and again.
     */
    protected boolean mIsLoadedData = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 获取类名，作Log的Tag
        TAG = getClass().getSimpleName();
    }

    /**
     * 判断该Fragment是否对用户可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is resumed; that case is left to onResume, which
        // checks the hint itself.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment whose hint is false reports nothing, so it does not load until its
        // hint turns true.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    /**
     * When visible, it runs the one-time load on first visibility and then onVisibleToUser every
     * time; when hidden, it calls onInvisibleToUser.
     */
    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                // 延迟加载数据
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    protected void onLazyLoadOnce() {

    }

    protected void onVisibleToUser() {

    }

    protected void onInvisibleToUser() {

    }


    /**
     * 重写该方法，返回该Fragment的布局ContentView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 避免多次从xml中加载布局文件
        if (mContentView == null) {
            // initView must call setContentView, since mContentView is what this method returns
            // and what getViewById searches.
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else {
            // The cached view may still be attached to the container from an earlier view
            // creation. It is removed first because a view cannot be added to a second parent.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    protected void setContentView(@LayoutRes int fragmentPageLayoutResID) {
        // Inflated with no parent, so the view can be handed to whatever container onCreateView is
        // later given.
        mContentView = LayoutInflater.from(getActivity()).inflate(fragmentPageLayoutResID, null);
    }

    /**
     * Unchecked cast: the caller's target type decides VT, and a mismatched type fails with
     * ClassCastException at the assignment.
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) mContentView.findViewById(id);
    }

    /**
     * 当View创建完成后初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);


    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * 设置一些监听器
     */
    protected abstract void setListener();


    protected void showToast(String msg) {
        MyToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    protected void showLongToast(String msg) {
        MyToast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
    }

    /**
     * 搜索
     */
    public void onSearch(String word) {

    }

    public void onItemRefresh(Object obj) {

    }

    public void addItemObject(Object obj) {

    }

    public Intent getMyIntent() {
        // Depends on the fragment being attached, since getActivity is null otherwise.
        return getMyActivity().getIntent();
    }

    public Activity getMyActivity() {
        return getActivity();
    }

    public Context getMyContext() {
        return getContext();
    }

}
