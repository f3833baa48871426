/*
 * Draws an on/off switch as a rounded track with a white knob, both driven by one float, position,
 * that runs from 0 to 1. Every state change goes through setToggle, which records the new state at
 * once, so isToggleOn returns it even while the knob is still moving. setToggle then either jumps
 * position to its target or animates it there over 200 ms. Of the state changes here, only toggle,
 * reached from a click, notifies the listener.
 */
package com.example.kstxservice.ui.customview.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a tap flips it and tells the OnToggleChanged listener; setToggleOn/Off set the
 * state without telling it. On is red with the knob right, off is grey with the knob left.
 */
public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#F54343");
    private static final int OFF_COLOR = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    /** 0 = knob left, 1 = knob right */
    private float position;
    private ValueAnimator animator;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        // The listener is called after the new state is stored, so it receives the flipped value
        // while the animation may still be running.
        setToggle(!toggleOn, true);
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(toggleOn);
        }
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOn(boolean animate) {
        setToggle(true, animate);
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOff(boolean animate) {
        setToggle(false, animate);
    }

    private void setToggle(boolean on, boolean animate) {
        toggleOn = on;
        if (animator != null) {
            // The running animator is stopped so that two animators never write position at once.
            // The new animator starts from wherever the knob stopped, for example 0.4 when a
            // turn-on is reversed partway.
            animator.cancel();
        }
        float target = on ? 1f : 0f;
        // When animation is not wanted or the view is detached, position jumps straight to the
        // target and a single redraw is requested.
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(position, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    position = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            position = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 28 dp, for example 150 x 84 px at density 3, unless the
        // parent's spec fixes or caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // r is half the height, so the track's ends are semicircles and the knob's centre travels
        // from x = r to x = w - r.
        float r = h / 2;
        paint.setColor(blend(OFF_COLOR, ON_COLOR, position));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's radius is 2 dp less than the track's end radius, which leaves a rim of track
        // colour around it.
        float knob = r - 2 * getResources().getDisplayMetrics().density;
        // On a 150 x 84 px view at position 0.5, r = 42 and the knob's centre is at x = 42 + (150
        // - 84) * 0.5 = 75, the middle of the track.
        canvas.drawCircle(r + (w - 2 * r) * position, r, knob, paint);
    }

    private static int blend(int from, int to, float t) {
        // Each channel is blended linearly and the result is always opaque. At t = 0.5 red is 0xDD
        // + (0xF5 - 0xDD) * 0.5 = 221 + 12 = 233.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.rgb(r, g, b);
    }
}
