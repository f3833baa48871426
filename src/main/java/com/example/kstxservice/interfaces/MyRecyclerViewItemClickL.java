/*
 * Item click callback that carries the clicked view and its position.
 */
package com.example.kstxservice.interfaces;

import android.view.View;

public interface MyRecyclerViewItemClickL {
    void onItemClick(View view, int position);
}
