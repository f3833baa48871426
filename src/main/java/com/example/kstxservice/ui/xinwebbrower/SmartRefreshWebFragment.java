/*
 * Adds pull-to-refresh around the web page. It reuses the parent's view creation with its own
 * layout, which must contain refresh_layout as well as web_container, and connects the refresh
 * layout to the web view that AgentWeb built.
 */
package com.example.kstxservice.ui.xinwebbrower;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.ui.R;

/**
 * 可下拉刷新的网页碎片：下拉时重新加载当前网页。
 */
public class SmartRefreshWebFragment extends AgentWebFragment {

    /**
     * The bundle should carry the URL under AgentWebFragment.URL_KEY; it becomes the fragment's
     * arguments as is.
     */
    public static SmartRefreshWebFragment getInstance(Bundle bundle) {
        SmartRefreshWebFragment fragment = new SmartRefreshWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_smart_refresh_web;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final SwipeRefreshLayout refresh_layout = view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Returns true while the page is not at its top, so the pull gesture only starts a
                // refresh when the page is scrolled to the top.
                return mAgentWeb.getWebCreator().getWebView().canScrollVertically(-1);
            }
        });
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAgentWeb.getWebCreator().getWebView().reload();
                // The spinner is stopped as soon as the reload is requested, not when the page
                // finishes loading.
                refresh_layout.setRefreshing(false);
            }
        });
        return view;
    }
}
