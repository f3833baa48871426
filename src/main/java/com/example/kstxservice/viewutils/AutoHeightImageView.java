/*
 * Resizes itself to full parent width with a height that keeps the drawable's aspect ratio. mWidth
 * is static, so the first width any instance measures is shared by all instances and never
 * measured again. setImageDrawable and onMeasure both call setAutoHeight, and whichever runs once
 * both a width and a drawable are known does the resize.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AutoHeightImageView extends AppCompatImageView {
    private static int mWidth = 0;
    private Drawable mDrawable = null;

    public AutoHeightImageView(Context context) {
        super(context);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mDrawable = getDrawable();
        if (0 != mWidth && null != mDrawable) {
            setAutoHeight();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取控件测量宽度
        if (0 == mWidth) {
            mWidth = this.getMeasuredWidth();
            if (null != mDrawable) {
                setAutoHeight();
            }
        }
    }

    public void setAutoHeight() {
        // The height is scaled from the drawable's minimum sizes. For a 400×300 drawable and
        // mWidth 1080, the height is 0.75 × 1080 = 810.
        float height = ((float) mDrawable.getMinimumHeight() / (float) mDrawable
                .getMinimumWidth()) * mWidth;
        // New params are set only under a RelativeLayout or LinearLayout parent. Under any other
        // parent the layout is left unchanged.
        if (getParent() instanceof RelativeLayout) {
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            setLayoutParams(params);
        }
        if (getParent() instanceof LinearLayout) {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            setLayoutParams(params);
        }
    }
}
