/*
 * Stacks a SwipeRefreshLayout holding an EmptyRecyclerView above a footer TextView and tracks two
 * kinds of loading with flags. A pull calls refresh only while isRefresh is false. loadMore shows
 * the footer and asks the listener for more while hasMore is true. The owner ends either load with
 * setPullLoadMoreCompleted, which clears both flags, stops the spinner and hides the footer. The
 * scroll listener from createOnScrollListener receives this view, so it can read and set these
 * flags. Layout managers, adapter and decorations go straight to the inner RecyclerView.
 */
package com.example.kstxservice.viewutils.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.listeners.RecyclerViewOnScroll;

/**
 * A RecyclerView under a SwipeRefreshLayout, with a footer shown while more items load.
 * Pull down calls PullLoadMoreListener.onRefresh, reaching the last item calls onLoadMore;
 * setPullLoadMoreCompleted ends both.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    /**
     * Each callback's work must end in setPullLoadMoreCompleted; otherwise isRefresh stays true
     * and further pulls are ignored.
     */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected EmptyRecyclerView mRecyclerView;
    protected TextView mFooterView;
    private PullLoadMoreListener mPullLoadMoreListener;
    /**
     * While false, loadMore does nothing; only setHasMore changes it.
     */
    private boolean hasMore = true;
    /**
     * Set true by the pull handler before onRefresh; cleared only by setPullLoadMoreCompleted.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Mirrors what setPullRefreshEnable last gave the SwipeRefreshLayout.
     */
    private boolean pullRefreshEnable = true;
    /**
     * Only stored and returned here, for readers such as the scroll listener.
     */
    private boolean pushRefreshEnable = true;

    public PullLoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#E53935"));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores pulls while a refresh runs, so the listener gets one onRefresh per
                // refresh until setPullLoadMoreCompleted clears the flag.
                if (!isRefresh()) {
                    setIsRefresh(true);
                    refresh();
                }
            }
        });
        mRecyclerView = new EmptyRecyclerView(context);
        mRecyclerView.addOnScrollListener(createOnScrollListener());
        FrameLayout frame = new FrameLayout(context); // BaseAppCompatActivity.changeSizeRecycler takes FrameLayout params
        frame.addView(mRecyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the refresh area all the height the footer leaves.
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mFooterView = new TextView(context);
        mFooterView.setText("正在加载...");
        mFooterView.setTextColor(Color.parseColor("#999999"));
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mFooterView.setPadding(0, pad, 0, pad);
        // Starts hidden; loadMore shows it and setPullLoadMoreCompleted hides it.
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called from initView during the base constructor, before a subclass's own fields are set, so
     * an override must not rely on them.
     */
    protected RecyclerView.OnScrollListener createOnScrollListener() {
        return new RecyclerViewOnScroll(this);
    }

    public EmptyRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setLinearLayoutHorizontal() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setLinearLayoutStackFromEnd() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        manager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(manager);
    }

    public void setGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
    }

    public void setStaggeredGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        setSwipeRefreshEnable(enable);
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    /**
     * Changes only the widget and leaves pullRefreshEnable as it is, so pulls can be switched off
     * for a while and restored from getPullRefreshEnable.
     */
    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnable;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Sets no flag and shows no spinner; a caller that wants the guard sets isRefresh first, as
     * the pull handler does.
     */
    public void refresh() {
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    public void loadMore() {
        // Only hasMore is checked; testing and setting isLoadMore is left to the caller.
        if (mPullLoadMoreListener != null && hasMore) {
            mFooterView.setVisibility(VISIBLE);
            mPullLoadMoreListener.onLoadMore();
        }
    }

    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        // Stops the spinner whether the load that ended was a refresh or a load more.
        mSwipeRefreshLayout.setRefreshing(false);
        mFooterView.setVisibility(GONE);
    }
}
