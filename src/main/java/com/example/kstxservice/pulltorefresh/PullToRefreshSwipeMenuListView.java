/*
 * Drives refresh and load-more through two flags, refreshing and loading, and the header's layout
 * height, which doubles as the pull distance. While the top row is visible, onTouchEvent grows the
 * header by the finger's movement divided by DRAG_RATE. On release it either calls startRefresh or
 * collapses the header, and a long enough upward drag at the list end calls startLoadMore. The
 * owner must call stopRefresh or stopLoadMore when its work ends. Until then a pull-down does not
 * start a second refresh, and load-more stays refused while either flag is set.
 */
package com.example.kstxservice.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and a load-more footer. Pulling the first row down past the
 * header's height and letting go calls IXListViewListener.onRefresh; pulling up at the last row
 * or tapping the footer calls onLoadMore. stopRefresh and stopLoadMore end them. The header
 * row counts as list position 0.
 */
public class PullToRefreshSwipeMenuListView extends ListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Divides finger movement, so a 90 px drag opens the header by 50 px.
     */
    private static final float DRAG_RATE = 1.8f;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final LinearLayout footerView;
    private final TextView footerHint;
    /**
     * Pull height, 60 dp, at or past which a release starts a refresh. The header is also held at
     * this height while refreshing.
     */
    private final int headerHeight;
    /**
     * Upward distance, 50 dp, from touch-down to release needed to load more at the list end.
     */
    private final int loadTriggerDistance;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is being tracked. A MOVE seen in that state resets both lastY and downY.
     */
    private float lastY = -1;
    private float downY;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp(60);
        loadTriggerDistance = dp(50);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = text(14, "#666666");
        headerTime = text(12, "#999999");
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        // Starts at height 0 so the header is hidden until pulled. It is added as non-selectable,
        // so tapping it does nothing.
        setHeaderVisibleHeight(0);
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = text(14, "#666666");
        footerHint.setPadding(0, dp(12), 0, dp(12));
        footerHint.setText("查看更多");
        footerView.addView(footerHint);
        // A footer tap goes through the same guards as a drag, so it does nothing while loading,
        // refreshing, disabled or hidden.
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Disabling also collapses a partly pulled header, but leaves refreshing as it is.
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerHint.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Hides only the hint. Because startLoadMore needs the hint visible, this also blocks
     * load-more until setMFooterViewShow, while pullLoadEnable is left unchanged.
     */
    public void setMFooterViewHide() {
        footerHint.setVisibility(GONE);
    }

    public void setMFooterViewShow() {
        footerHint.setVisibility(VISIBLE);
    }

    public void setRefreshTime(String time) {
        // An empty or null time clears the line instead of showing the bare prefix.
        headerTime.setText(TextUtils.isEmpty(time) ? "" : "上次更新：" + time);
    }

    /**
     * Collapses the header even when no refresh was running.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            // The footer text is restored only when a load was actually running.
            footerHint.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no tracked DOWN starts tracking here, so its delta comes out as 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                    downY = lastY;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only at the top of the list, and only when it is
                // already open or the finger moves down. Once open, upward moves shrink it,
                // clamped at 0: a 40 px header and an 18 px move up give 40 - 10 = 30. Returning
                // true keeps ListView from scrolling the rows at the same time.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight((int) Math.max(0, headerVisibleHeight() + deltaY / DRAG_RATE));
                    headerHint.setText(headerVisibleHeight() >= headerHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the header row pinned at the top while it resizes.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release with the header open, an UP at or past headerHeight starts a refresh;
                // anything shorter, or a CANCEL, snaps it closed. Load-more is only considered
                // when the header is closed or a refresh is running.
                if (!refreshing && headerVisibleHeight() > 0) {
                    if (pullRefreshEnable && headerVisibleHeight() >= headerHeight
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && getLastVisiblePosition() == getCount() - 1
                        && downY - ev.getRawY() > loadTriggerDistance) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        // All events still reach ListView except the MOVEs consumed above, so taps and flings
        // behave as usual.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        // Holds the header at exactly headerHeight while refreshing, however far it was pulled.
        setHeaderVisibleHeight(headerHeight);
        headerHint.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Refused while disabled, already loading, refreshing, or with the hint hidden. This is
        // what stops repeated taps or drags from firing onLoadMore twice.
        if (!pullLoadEnable || loading || refreshing || footerHint.getVisibility() != VISIBLE) {
            return;
        }
        loading = true;
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int headerVisibleHeight() {
        // Null layout params read as 0, and negative heights such as WRAP_CONTENT (-2) are clamped
        // to 0.
        return headerView.getLayoutParams() == null ? 0 : Math.max(headerView.getLayoutParams().height, 0);
    }

    private void setHeaderVisibleHeight(int height) {
        // LayoutParams here resolves to AbsListView.LayoutParams, since the header lives inside
        // the list. New params are made when none exist yet, as on the first call from the
        // constructor.
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        headerView.setLayoutParams(lp);
    }

    private TextView text(int sp, String color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float value) {
        // At a density of 2.0, dp(60) gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
