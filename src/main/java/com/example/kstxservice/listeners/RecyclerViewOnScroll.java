/*
 * Drives a PullLoadMoreRecyclerView's pull-to-refresh and load-more from the visible item
 * positions. On each scroll it reads the first and last positions from a grid, linear or staggered
 * layout manager. It turns swipe refresh off unless the list is at the top, and triggers loadMore
 * when the last item shows during a forward scroll. The isLoadMore flag it sets blocks further
 * triggers while it stays set.
 */
package com.example.kstxservice.listeners;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener{
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    public RecyclerViewOnScroll(PullLoadMoreRecyclerView pullLoadMoreRecyclerView){
        this.mPullLoadMoreRecyclerView = pullLoadMoreRecyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
    /**
     * 主要用来设置是否能够正常的下拉刷新和上拉加载更多
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisibleItem = 0,lastVisibleItemPosition=0;
        int totalItemCount = layoutManager.getItemCount();
        // GridLayoutManager is tested first because it extends LinearLayoutManager.
        if (layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = ((GridLayoutManager)layoutManager);
            firstVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            // When no item is completely visible, for example a single item taller than the view,
            // the last partly visible position is used so the end can still be detected.
            if (lastVisibleItemPosition == RecyclerView.NO_POSITION)
                lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        }else if (layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager)layoutManager);
            firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition == RecyclerView.NO_POSITION)
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        }else if (layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(into);
            lastVisibleItemPosition = findMax(into);
            // For staggered layouts the first position is the first span's first partly visible
            // item, not a completely visible one.
            firstVisibleItem =staggeredGridLayoutManager.findFirstVisibleItemPositions(into)[0];
        }
        // Position 0, or NO_POSITION for an empty list, counts as the top, so refresh is
        // re-enabled if the view allows pull refresh.
        if (firstVisibleItem != 0  && firstVisibleItem != RecyclerView.NO_POSITION) {
            mPullLoadMoreRecyclerView.setSwipeRefreshEnable(false);
        } else if (mPullLoadMoreRecyclerView.getPullRefreshEnable()) {
            mPullLoadMoreRecyclerView.setSwipeRefreshEnable(true);
        }
        // Example: with 20 items, load more fires when position 19 is the last visible one, the
        // scroll moved right or down (dx or dy positive), more data is flagged and no refresh or
        // load is running.
        if (mPullLoadMoreRecyclerView.getPushRefreshEnable()&&!mPullLoadMoreRecyclerView.isRefresh()
                &&mPullLoadMoreRecyclerView.isHasMore()
                &&(lastVisibleItemPosition == totalItemCount - 1)
                &&!mPullLoadMoreRecyclerView.isLoadMore()&&(dx > 0 || dy > 0)){
            mPullLoadMoreRecyclerView.setIsLoadMore(true);
            mPullLoadMoreRecyclerView.loadMore();
        }
    }


    /**
     * Returns the largest position across the spans; the array holds one entry per span.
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
