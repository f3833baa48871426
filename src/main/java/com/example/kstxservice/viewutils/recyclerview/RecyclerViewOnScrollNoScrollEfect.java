/*
 * Listens to the scrolling of a list owned by the pull-to-refresh view and works out the first and
 * last visible item positions for grid, linear or staggered layouts. It enables swipe refresh only
 * while the list sits at its top, when the owner allows pull refresh. It asks the owner to load
 * more when the last item is reached during a forward scroll and no refresh or load is running.
 */
package com.example.kstxservice.viewutils.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * recyclerview滑动监听器
 */
public class RecyclerViewOnScrollNoScrollEfect extends RecyclerView.OnScrollListener {
    /**
     * Owner view whose flags decide whether refresh and load are allowed, and which receives the
     * loadMore call.
     */
    private PullLoadMoreRecyclerViewNoScrolleEfect mPullLoadMoreRecyclerView;

    public RecyclerViewOnScrollNoScrollEfect(PullLoadMoreRecyclerViewNoScrolleEfect pullLoadMoreRecyclerView) {
        mPullLoadMoreRecyclerView = pullLoadMoreRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = 0;
        int lastVisibleItem = 0;
        if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // If no item is fully visible, for example one item taller than the viewport, the
            // partly visible last item is used so the bottom can still be detected.
            if (lastVisibleItem == RecyclerView.NO_POSITION)
                lastVisibleItem = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItem == RecyclerView.NO_POSITION)
                lastVisibleItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            // One slot per span; the same array is later refilled with first positions, after
            // findMax has already read the last ones.
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];

            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastVisibleItem = findMax(lastPositions);
            // Only span 0's partly visible first position is used, so any span reaching item 0 is
            // not checked.
            firstVisibleItem = staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions)[0];
        }

        // NO_POSITION (-1) counts as the top too, so refresh stays available when no item is fully
        // visible.
        if (firstVisibleItem == 0 || firstVisibleItem == RecyclerView.NO_POSITION) {
            if (mPullLoadMoreRecyclerView.getPullRefreshEnable()) {
                mPullLoadMoreRecyclerView.setSwipeRefreshEnable(true);
            }
        } else {
            mPullLoadMoreRecyclerView.setSwipeRefreshEnable(false);
        }

        // 判断是否滚动到底部
        boolean loadMore = mPullLoadMoreRecyclerView.getPushRefreshEnable() && !mPullLoadMoreRecyclerView.isRefresh() && mPullLoadMoreRecyclerView.isHasMore() && (lastVisibleItem == totalItemCount - 1);
        if (loadMore) {
            // Requires a forward scroll. The flag is set before loadMore so that further scroll
            // events do not start a second load while one runs; for example, with 20 items,
            // reaching position 19 fires it once.
            if (!mPullLoadMoreRecyclerView.isLoadMore() && (dx > 0 || dy > 0)) {
                mPullLoadMoreRecyclerView.setIsLoadMore(true);
                mPullLoadMoreRecyclerView.loadMore();
            }
        }
    }

    /**
     * Expects at least one span. For {7, 9, -1} it returns 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
