// Stand-in for BGARefreshLayout's BGARefreshViewHolder: builds the pull-down header and the load-more footer and shows the refresh state.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {
    static final int STATE_IDLE = 0;
    static final int STATE_PULL_DOWN = 1;
    static final int STATE_RELEASE_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    protected Context mContext;
    protected boolean mIsLoadingMoreEnabled;
    protected LinearLayout mRefreshHeaderView;
    protected ImageView mHeaderImageView;
    protected TextView mHeaderTextView;
    private LinearLayout mLoadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /** Height the header must be pulled to before a release starts refreshing. */
    int getRefreshThreshold() {
        // The threshold is a fixed 56 dp here, whereas the library starts a refresh once the
        // header is pulled out to its own measured height.
        return dp(56);
    }

    View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = new LinearLayout(mContext);
            mRefreshHeaderView.setGravity(Gravity.CENTER);
            mHeaderImageView = new ImageView(mContext);
            mHeaderImageView.setVisibility(View.GONE);
            mRefreshHeaderView.addView(mHeaderImageView, new LinearLayout.LayoutParams(dp(28), dp(28)));
            mHeaderTextView = new TextView(mContext);
            mHeaderTextView.setTextColor(0xFF666666);
            mHeaderTextView.setPadding(dp(8), 0, 0, 0);
            mRefreshHeaderView.addView(mHeaderTextView);
            onHeaderCreated();
            updateHeader(STATE_IDLE, 0f);
        }
        return mRefreshHeaderView;
    }

    View getLoadMoreFooterView() {
        if (mLoadMoreFooterView == null) {
            mLoadMoreFooterView = new LinearLayout(mContext);
            mLoadMoreFooterView.setGravity(Gravity.CENTER);
            mLoadMoreFooterView.setPadding(0, dp(10), 0, dp(10));
            mLoadMoreFooterView.addView(new ProgressBar(mContext), new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView text = new TextView(mContext);
            text.setText("正在加载中...");
            text.setTextColor(0xFF666666);
            text.setPadding(dp(8), 0, 0, 0);
            mLoadMoreFooterView.addView(text);
        }
        return mLoadMoreFooterView;
    }

    /** Lets a style add to the header once it is built. */
    protected void onHeaderCreated() {
    }

    /** Shows the state; pullFraction is the pulled height over the threshold. */
    protected void updateHeader(int state, float pullFraction) {
        switch (state) {
            case STATE_RELEASE_REFRESH:
                mHeaderTextView.setText("释放更新");
                break;
            case STATE_REFRESHING:
                mHeaderTextView.setText("加载中...");
                break;
            default:
                mHeaderTextView.setText("下拉刷新");
                break;
        }
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
