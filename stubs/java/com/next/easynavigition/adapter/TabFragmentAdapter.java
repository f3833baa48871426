// Stand-in for the EasyNavigation library's TabFragmentAdapter: only its RefeshFragment marker, which the app's tab pages implement.
package com.next.easynavigition.adapter;

public class TabFragmentAdapter {

    /** Marks a tab page fragment. */
    public interface RefeshFragment {
    }
}
