package com.example.kstxservice.ui.book.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * A page-turn effect over the current and the next page bitmaps of PageWidget.
 */
public abstract class AnimationProvider {
    protected Bitmap mCurPageBitmap, mNextPageBitmap;
    protected int mScreenWidth;
    protected int mScreenHeight;
    private boolean isCancel = false;

    public AnimationProvider(Bitmap mCurrentBitmap, Bitmap mNextBitmap, int width, int height) {
        this.mCurPageBitmap = mCurrentBitmap;
        this.mNextPageBitmap = mNextBitmap;
        this.mScreenWidth = width;
        this.mScreenHeight = height;
    }

    /** Draws the page while the finger moves. */
    public abstract void drawMove(Canvas canvas);

    /** Draws the page at rest. */
    public abstract void drawStatic(Canvas canvas);

    /** Starts the turn's remaining motion on the scroller. */
    public abstract void startAnimation(Scroller scroller);

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public boolean getCancel() {
        return isCancel;
    }
}
