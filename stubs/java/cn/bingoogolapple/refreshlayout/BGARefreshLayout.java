// Stand-in for BGARefreshLayout: wraps one content view, pull-down past the header starts a refresh, reaching the end of the content starts a load-more, both through the delegate.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true when a load-more was started; the footer then shows until endLoadingMore(). */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private boolean mPullDownRefreshEnable = true;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private boolean mIsPulling;
    private boolean mLoadMoreAskedInGesture;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView && getChildAt(i) != mFooterView) {
                    setContentView(getChildAt(i));
                    break;
                }
            }
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
            removeView(mFooterView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    public void endRefreshing() {
        if (mIsRefreshing) {
            mIsRefreshing = false;
            // The header drops to zero height at once here, whereas the library slides it shut
            // with an animation.
            setHeaderHeight(0);
            mRefreshViewHolder.updateHeader(BGARefreshViewHolder.STATE_IDLE, 0f);
        }
    }

    public void endLoadingMore() {
        if (mIsLoadingMore) {
            mIsLoadingMore = false;
            mFooterView.setVisibility(GONE);
        }
    }

    private void setContentView(View content) {
        mContentView = content;
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        content.setLayoutParams(lp);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter() != null
                            && recyclerView.getAdapter().getItemCount() > 0 && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && !view.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    /**
     * This is private here, so a refresh starts only when a drag is released past the threshold;
     * the library also offers a public beginRefreshing() that code can call to start one.
     */
    private void beginRefreshing() {
        mIsRefreshing = true;
        setHeaderHeight(mRefreshViewHolder.getRefreshThreshold());
        mRefreshViewHolder.updateHeader(BGARefreshViewHolder.STATE_REFRESHING, 1f);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /**
     * This is private too, so it runs only when the content is scrolled to its end or dragged up
     * past it; in the library, beginLoadingMore() is public.
     */
    private void beginLoadingMore() {
        if (mRefreshViewHolder == null || !mRefreshViewHolder.isLoadingMoreEnabled() || mDelegate == null
                || mIsLoadingMore || mIsRefreshing) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            mFooterView.setVisibility(VISIBLE);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private boolean canPullDown() {
        return mRefreshViewHolder != null && mPullDownRefreshEnable && !mIsRefreshing && !mIsLoadingMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownRawX = ev.getRawX();
            mDownRawY = ev.getRawY();
            mIsPulling = false;
            mLoadMoreAskedInGesture = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mLoadMoreAskedInGesture
                && mDownRawY - ev.getRawY() > mTouchSlop && mContentView != null
                && !canScroll(mContentView, 1, mDownRawX, mDownRawY)) {
            mLoadMoreAskedInGesture = true;
            beginLoadingMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev)) {
            mIsPulling = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                if (!mIsPulling && startsPull(ev)) {
                    mIsPulling = true;
                }
                if (mIsPulling) {
                    // The header grows by a fixed half of the finger's travel, whereas the library
                    // divides the travel by a pull scale that the view holder lets code set.
                    int height = (int) Math.max(0, (ev.getRawY() - mDownRawY) / 2);
                    int threshold = mRefreshViewHolder.getRefreshThreshold();
                    setHeaderHeight(height);
                    mRefreshViewHolder.updateHeader(height >= threshold ? BGARefreshViewHolder.STATE_RELEASE_REFRESH
                            : BGARefreshViewHolder.STATE_PULL_DOWN, height / (float) threshold);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    mIsPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mHeaderView.getLayoutParams().height >= mRefreshViewHolder.getRefreshThreshold()) {
                        beginRefreshing();
                    } else {
                        setHeaderHeight(0);
                        mRefreshViewHolder.updateHeader(BGARefreshViewHolder.STATE_IDLE, 0f);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsPull(MotionEvent ev) {
        return canPullDown() && ev.getRawY() - mDownRawY > mTouchSlop && mContentView != null
                && !canScroll(mContentView, -1, mDownRawX, mDownRawY);
    }

    /** Whether the view, or a shown view inside it under the touch point, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction, float rawX, float rawY) {
        if (!view.isShown()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int[] location = new int[2];
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                child.getLocationOnScreen(location);
                if (rawX >= location[0] && rawX < location[0] + child.getWidth()
                        && rawY >= location[1] && rawY < location[1] + child.getHeight()
                        && canScroll(child, direction, rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
