/*
 * Placeholder tab page that inflates an empty layout and reads its index, isPublic and
 * needLoadData arguments from the Bundle written by newInstance. It loads nothing: onVisibleLoad
 * is empty and hadLoadData is never set, so isHadLoadData always reports false.
 */
package com.example.kstxservice.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.next.easynavigition.adapter.TabFragmentAdapter;

/**
 * 空白页Fragment
 */
public class BlankPageFragment extends MyBaseFragment implements TabFragmentAdapter.RefeshFragment {

    int index;
    /**
     * 是否已经加载过数据
     */
    private boolean hadLoadData = false;

    public boolean isHadLoadData() {
        return hadLoadData;
    }

    /**
     * 是否需要加载数据
     */
    private boolean needLoadData = false;
    private boolean isPublic = true;

    public static BlankPageFragment newInstance(int index, boolean isPublic, boolean needLoadData) {
        BlankPageFragment fragment = new BlankPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("needLoadData", needLoadData);
        bundle.putBoolean("isPublic", isPublic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blank_fragment_page, null);
        Bundle bundle = getArguments();
        // When there are no arguments, index stays 0, needLoadData stays false and isPublic keeps
        // its default of true.
        if (bundle != null) {
            index = bundle.getInt("index");
            needLoadData = bundle.getBoolean("needLoadData", false);
            isPublic = bundle.getBoolean("isPublic", isPublic);
        }

        return view;
    }


    @Override
    protected void onVisibleLoad() {
    }

}
