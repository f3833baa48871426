/*
 * Base fragment that records setUserVisibleHint in isVisible and calls the subclass's
 * onVisibleLoad whenever the hint becomes true.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

public abstract class CustomFragment extends Fragment {
    Context context;

    /**
     * 标志位，标志Fragment是否可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super stores the hint first, so this reads isVisibleToUser back; each repeated true hint
        // loads again.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible(){
        onVisibleLoad();
    }

    protected void onInvisible() {}

    protected abstract void onVisibleLoad();

    /**
     * 空实现，子类按需覆盖
     */
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
