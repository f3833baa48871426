/*
 * Decides at intercept time whether a gesture belongs to this scroll view. It records the down
 * point, then compares each later move against that point before deferring to NestedScrollView's
 * own test.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * NestedScrollView that takes a drag only when it is more vertical than horizontal, so sideways
 * swipes reach the pagers and lists inside it.
 */
public class JudgeNestedScrollView extends NestedScrollView {
    private final int touchSlop;
    private float downX, downY;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event also reaches super, so NestedScrollView keeps its own tracking of
                // the gesture.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A move goes to the child once it is past the touch slop sideways and larger
                // sideways than vertically. With a slop of 24 px, dx 40 and dy 10 is left to the
                // child, while dx 40 and dy 50 goes on to the superclass check.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
