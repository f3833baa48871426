/*
 * Click callback for grouped lists, giving group and child positions plus an untyped data object.
 */
package com.example.kstxservice.interfaces;

import android.view.View;

public interface RecyclerViewItemAndChildClickL {
    void onItemClick(View view, int groupPosition, int childPosition, Object obj);
}
