/*
 * Keeps its own click listener and stores the screen's listener in userListener. A click calls the
 * screen's listener first, then starts a 60-second countdown that disables the button and shows
 * the seconds left on each tick. When the timer ends, or the view leaves the window, the saved
 * text comes back and the button is enabled again.
 */
package com.example.kstxservice.ui.panel;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button for asking an SMS code: a click runs the screen's listener, then the button stays
 * disabled and counts down 60 seconds ("59秒后重新获取") before its own text comes back.
 */
public class TimeButton extends Button {
    private static final long TOTAL = 60 * 1000;
    private CharSequence normalText;
    private OnClickListener userListener;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userListener != null) {
                    userListener.onClick(v);
                }
                startCountDown();
            }
        });
    }

    /**
     * Overridden so that callers replace only userListener; the internal listener set in the
     * constructor stays, so every click also starts the countdown.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        userListener = l;
    }

    private void startCountDown() {
        // The current label is saved here so stopCountDown can put it back after the countdown
        // text has replaced it.
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: with 59,400 ms left, (59400 + 999) / 1000 = 60, so the text never
                // reaches 0 while ticks are still arriving.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };
        // Shown at once so the text changes on the click itself rather than waiting for the first
        // tick.
        setText(TOTAL / 1000 + "秒后重新获取");
        timer.start();
    }

    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(normalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a running timer so it does not keep updating a view that has left the window;
        // the label and enabled state are restored as well.
        if (timer != null) {
            stopCountDown();
        }
        super.onDetachedFromWindow();
    }
}
