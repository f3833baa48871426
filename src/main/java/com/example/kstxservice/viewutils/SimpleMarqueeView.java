/*
 * Fills a ViewFlipper from an adapter and flips every 3000 ms. Each new child slides up from one
 * own-height below while the old one slides out upward, both over 500 ms. setAdapter replaces all
 * children and starts flipping only when there are at least two.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Vertical marquee: shows the adapter's views one after another, each sliding in from below.
 */
public class SimpleMarqueeView extends ViewFlipper {
    public interface MarqueeViewAdapter {
        int getCount();

        View getView(int position);
    }

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Y moves from 1 to 0 own heights, entering from just below its place.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // Y moves from 0 to −1, leaving upward by its own height.
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setAdapter(MarqueeViewAdapter adapter) {
        // Stops any running flip before the children are replaced; with zero or one view it stays
        // stopped.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
