package com.example.kstxservice.ui.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.example.kstxservice.ui.book.animation.AnimationProvider;
import com.example.kstxservice.ui.book.animation.NoneAnimation;

/**
 * The book page. PageFactory draws pages into the two screen-sized bitmaps: the page being left
 * stays in getCurPage(), the page turned to goes into getNextPage(), which is the one shown once
 * a turn goes through. A tap on the middle third calls TouchListener.center(), on the left or
 * right third turns back or on; a sideways drag turns too, and a drag released where it started
 * calls cancel() and shows the current page again.
 */
public class PageWidget extends View {
    public interface TouchListener {
        void center();

        Boolean prePage();

        Boolean nextPage();

        void cancel();
    }

    private static final int PAPER_COLOR = 0xFFF5F0E1;

    private final int mScreenWidth;
    private final int mScreenHeight;
    private final Bitmap mCurPageBitmap;
    private final Bitmap mNextPageBitmap;
    private final Scroller mScroller;
    private final int touchSlop;
    private AnimationProvider mAnimationProvider;
    private TouchListener mTouchListener;
    private float downX;
    private boolean moved;
    private boolean turned;

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mCurPageBitmap.eraseColor(PAPER_COLOR);
        mNextPageBitmap.eraseColor(PAPER_COLOR);
        mScroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPageMode(0);
    }

    /** 0, the only mode, turns without a transition. */
    public void setPageMode(int pageMode) {
        mAnimationProvider = new NoneAnimation(mCurPageBitmap, mNextPageBitmap, mScreenWidth, mScreenHeight);
        invalidate();
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public Bitmap getCurPage() {
        return mCurPageBitmap;
    }

    public Bitmap getNextPage() {
        return mNextPageBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(PAPER_COLOR);
        if (moved && turned) {
            mAnimationProvider.drawMove(canvas);
        } else {
            mAnimationProvider.drawStatic(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                moved = false;
                turned = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(x - downX) > touchSlop) {
                    moved = true;
                    turned = turn(x < downX);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (x > getWidth() / 3f && x < getWidth() * 2 / 3f) {
                        if (mTouchListener != null) {
                            mTouchListener.center();
                        }
                    } else {
                        turn(x >= getWidth() * 2 / 3f);
                    }
                } else if (turned && Math.abs(x - downX) <= touchSlop) {
                    mAnimationProvider.setCancel(true);
                    if (mTouchListener != null) {
                        mTouchListener.cancel();
                    }
                }
                moved = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts turning on (next) or back; false when the listener has no page to turn to. */
    private boolean turn(boolean next) {
        if (mTouchListener == null) {
            return false;
        }
        // The page on screen becomes the current page; the factory draws the new one into next.
        if (!mAnimationProvider.getCancel()) {
            new Canvas(mCurPageBitmap).drawBitmap(mNextPageBitmap, 0, 0, null);
        }
        mAnimationProvider.setCancel(false);
        Boolean ok = next ? mTouchListener.nextPage() : mTouchListener.prePage();
        boolean turnedOk = ok != null && ok;
        if (turnedOk) {
            mAnimationProvider.startAnimation(mScroller);
        } else {
            mAnimationProvider.setCancel(true);
        }
        invalidate();
        return turnedOk;
    }
}
