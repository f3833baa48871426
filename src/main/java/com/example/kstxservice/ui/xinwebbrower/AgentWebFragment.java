/*
 * Inflates a layout holding web_container and has AgentWeb build its web view inside it, loading
 * the URL from the URL_KEY argument. The fragment forwards resume, pause and view destruction to
 * AgentWeb's web lifecycle and drops the instance once the view is destroyed. onFragmentKeyDown,
 * called by the host, lets the back key step back through the page history.
 */
package com.example.kstxservice.ui.xinwebbrower;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.kstxservice.ui.R;
import com.just.agentweb.AgentWeb;

/**
 * 用 AgentWeb 打开参数 url_key 中网址的网页碎片；返回键先在网页历史中后退。
 */
public class AgentWebFragment extends Fragment {
    public static final String URL_KEY = "url_key";
    protected AgentWeb mAgentWeb;

    /**
     * Subclasses may swap the layout, but it must still contain web_container.
     */
    protected int getLayoutId() {
        return R.layout.fragment_agent_web;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        FrameLayout web_container = view.findViewById(R.id.web_container);
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(web_container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .go(getUrl());
        return view;
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
            // Set to null so later lifecycle calls skip it; the next onCreateView builds a new
            // instance.
            mAgentWeb = null;
        }
        super.onDestroyView();
    }

    public String getUrl() {
        // Without arguments, or without the key, the URL is null.
        return getArguments() == null ? null : getArguments().getString(URL_KEY);
    }

    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key when AgentWeb was able to go back; false leaves the
        // key to the host.
        return keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb != null && mAgentWeb.back();
    }
}
