/*
 * Overrides only how GridSpacingItemDecoration finds a cell's column. In a staggered grid the
 * position alone does not fix the column, so the span index that the layout assigned is used when
 * there is one.
 */
package com.example.kstxservice.ui;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * GridSpacingItemDecoration for a staggered grid, where a cell's column is its span index.
 */
public class StaggeredGridSpacingItemDecoration extends GridSpacingItemDecoration {
    public StaggeredGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }

    @Override
    protected int column(View view, int position) {
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // A negative span index means the view has no span yet; the parent's position-based
            // column is used instead.
            if (spanIndex >= 0) {
                return spanIndex;
            }
        }
        return super.column(view, position);
    }
}
