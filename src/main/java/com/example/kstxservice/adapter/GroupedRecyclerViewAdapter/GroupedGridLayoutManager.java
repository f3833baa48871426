/*
 * Installs a SpanSizeLookup that asks the adapter for each position's row type.
 */
package com.example.kstxservice.adapter.GroupedRecyclerViewAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a GroupedRecyclerViewAdapter: headers and footers take a whole row, children one cell.
 */
public class GroupedGridLayoutManager extends GridLayoutManager {
    private final GroupedRecyclerViewAdapter mAdapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // judgeType walks the groups each time and throws for a position past the last
                // row.
                int type = mAdapter.judgeType(position);
                // With spanCount 3, a header takes 3 spans and each child 1, so three children
                // share a row.
                return type == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : getSpanCount();
            }
        });
    }
}
