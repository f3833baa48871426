package com.example.kstxservice.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Progress dialog: a message over a row of spots that run across, each a little after the last.
 */
public class SpotsDialog extends Dialog {
    private static final int DURATION = 1500;
    private static final int DELAY = 150;

    private final TextView messageView;
    private final ProgressLayout progressLayout;
    private final View[] spots;
    private Animator[] animators;

    public SpotsDialog(Context context, String message) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressLayout = new ProgressLayout(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(200), dp(20));
        progressParams.topMargin = dp(12);
        root.addView(progressLayout, progressParams);
        spots = new View[progressLayout.getSpotsCount()];
        for (int i = 0; i < spots.length; i++) {
            View spot = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#F54343"));
            spot.setBackground(dot);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.CENTER_VERTICAL);
            progressLayout.addView(spot, lp);
            spot.setTranslationX(-dp(8));
            spots[i] = spot;
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopAnimators();
        int width = dp(200);
        animators = new Animator[spots.length];
        for (int i = 0; i < spots.length; i++) {
            ObjectAnimator move = ObjectAnimator.ofFloat(spots[i], "translationX", -dp(8), width);
            move.setDuration(DURATION);
            move.setStartDelay(i * DELAY);
            move.setInterpolator(new HesitateInterpolator());
            move.setRepeatCount(ValueAnimator.INFINITE);
            move.start();
            animators[i] = move;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnimators();
    }

    private void stopAnimators() {
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
            animators = null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
