/*
 * Wraps a caller-supplied view in a wrap-content popup that is not focusable and is positioned
 * relative to an anchor. On Lollipop and later, the window animation is set to none. Showing the
 * popup then starts a circular reveal that grows from the anchor's center until it covers the
 * content.
 */
package com.example.kstxservice.ui.customview;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

/**
 * Example of how to create your own popup.
 */
public class ExampleCardPopup extends RelativePopupWindow {

    public ExampleCardPopup(Context context, View popView) {
        setContentView(popView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setAnimationStyle(0);
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circularReveal(anchor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void circularReveal(@NonNull final View anchor) {
        final View contentView = getContentView();
        // Posted so that the popup content is attached and laid out before screen locations are
        // read.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // get the final radius for the clipping circle
                int[] contentViewLocation = new int[2];
                int[] anchorLocation = new int[2];
                contentView.getLocationOnScreen(contentViewLocation);
                anchor.getLocationOnScreen(anchorLocation);
                // dx and dy give the anchor's center in the content view's own coordinates, which
                // is the origin the reveal needs.
                int dx = anchorLocation[0] - contentViewLocation[0] + anchor.getWidth() / 2;
                int dy = anchorLocation[1] - contentViewLocation[1] + anchor.getHeight() / 2;

                // Measuring with UNSPECIFIED gives the content's natural size rather than a size
                // constrained by the window.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int contentWidth = contentView.getMeasuredWidth();
                int contentHeight = contentView.getMeasuredHeight();
                // The radius reaches the farthest corner: for a 200x100 view with dx 50 and dy 20,
                // it is hypot(150, 80) = 170.
                float finalRadius = (float) Math.hypot(Math.max(dx, contentWidth - dx), Math.max(dy, contentHeight - dy));

                // create the animator for this view
                Animator animator = ViewAnimationUtils.createCircularReveal(contentView, dx, dy, 0, finalRadius);
                animator.setDuration(500);
                animator.start();
            }
        });
    }
}
