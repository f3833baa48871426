package com.example.kstxservice.viewutils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Swaps two views of the same place by sliding one out to a side and the other in from the
 * other side.
 */
public class AnimationUtil {

    /** first slides out to the left, second comes in from the right. */
    public static void moveFromRightToLeft(long duration, View first, View second) {
        swap(duration, first, second, -1);
    }

    /** second slides out to the right, first comes in from the left. */
    public static void moveFromLeftToRight(long duration, View first, View second) {
        swap(duration, second, first, 1);
    }

    private static void swap(long duration, final View out, View in, int direction) {
        int width = out.getWidth() > 0 ? out.getWidth() : in.getWidth();
        out.animate().cancel();
        in.animate().cancel();
        in.setVisibility(View.VISIBLE);
        if (width <= 0 || out.getVisibility() != View.VISIBLE) {
            out.setVisibility(View.GONE);
            out.setTranslationX(0);
            in.setTranslationX(0);
            return;
        }
        out.setTranslationX(0);
        out.animate().translationX(direction * width).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
                out.setTranslationX(0);
                out.animate().setListener(null);
            }
        }).start();
        in.setTranslationX(-direction * width);
        in.animate().translationX(0).setDuration(duration).setListener(null).start();
    }
}
