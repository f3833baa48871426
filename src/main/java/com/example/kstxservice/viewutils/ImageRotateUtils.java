package com.example.kstxservice.viewutils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Turns a view round and round (a playing record), one turn per duration; pause keeps the angle.
 */
public class ImageRotateUtils {
    private ObjectAnimator animator;

    /** repeatCount -1 turns until paused. */
    public ImageRotateUtils(View view, long duration, int repeatCount) {
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    public void pause() {
        if (animator.isRunning()) animator.pause();
    }

    /** Goes on from where pause stopped, or starts the first turn. */
    public void resume() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }
}
