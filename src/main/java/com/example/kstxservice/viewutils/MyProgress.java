package com.example.kstxservice.viewutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.example.kstxservice.interfaces.CallBackI;

/**
 * Horizontal red-on-grey progress bar. setTextProgress also reports the number to the CallBackI
 * once the bar is laid out, so a label can be placed over the progress point.
 */
public class MyProgress extends ProgressBar {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private CallBackI callBackI;

    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float radius = 4 * getResources().getDisplayMetrics().density;
        GradientDrawable track = new GradientDrawable();
        track.setColor(Color.parseColor("#EEEEEE"));
        track.setCornerRadius(radius);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(Color.parseColor("#F54343"));
        fill.setCornerRadius(radius);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setProgressDrawable(layers);
        setIndeterminate(false);
        setMinimumHeight((int) (8 * getResources().getDisplayMetrics().density));
        // Upload progress is given in ten-thousandths unless the layout sets android:max.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "max") == null) {
            setMax(10000);
        }
    }

    public void setCallBackI(CallBackI callBackI) {
        this.callBackI = callBackI;
    }

    /** Shows num as progress and hands num to the CallBackI after layout. */
    public void setTextProgress(final int num) {
        setProgress(num);
        post(new Runnable() {
            @Override
            public void run() {
                if (callBackI != null) {
                    callBackI.onClick(num);
                }
            }
        });
    }

    /** The width of the track, without padding. */
    public int getmWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
