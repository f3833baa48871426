/*
 * Draws page turns with no transition: both the static and moving frames paint one whole bitmap at
 * the origin. That bitmap is the current page when getCancel() reports a cancelled turn and the
 * next page otherwise. startAnimation leaves the scroller untouched.
 */
package com.example.kstxservice.ui.book.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

public class NoneAnimation extends AnimationProvider {

    public NoneAnimation(Bitmap bg, Bitmap fg, int w, int h) {
        super(bg, fg, w, h);

    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (getCancel())
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        else
            canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (getCancel())
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        else
            canvas.drawBitmap(mNextPageBitmap, 0, 0, null);

    }

    @Override
    public void startAnimation(Scroller scroller) {

    }


}
