/*
 * Item click callback with the view, its position and an untyped data object to cast.
 */
package com.example.kstxservice.interfaces;

import android.view.View;

public interface RecyclerViewItemClickL {
    void onItemClick(View view, int position, Object obj);
}
