/*
 * Same pull-to-refresh list with the over-scroll effect switched off on the inner RecyclerView and
 * another scroll listener class supplied through createOnScrollListener.
 */
package com.example.kstxservice.viewutils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * PullLoadMoreRecyclerView without the over-scroll glow.
 */
public class PullLoadMoreRecyclerViewNoScrolleEfect extends PullLoadMoreRecyclerView {
    public PullLoadMoreRecyclerViewNoScrolleEfect(Context context) {
        super(context);
        // Set after super returns, because the base constructor builds the RecyclerView.
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public PullLoadMoreRecyclerViewNoScrolleEfect(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected RecyclerView.OnScrollListener createOnScrollListener() {
        return new RecyclerViewOnScrollNoScrollEfect(this);
    }
}
