/*
 * Sets letter spacing to 0.2 em after the superclass constructor has run, so it replaces any
 * letterSpacing given in the layout XML.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with its letters spread apart.
 */
public class ChangeTextViewSpace extends TextView {
    public ChangeTextViewSpace(Context context) {
        this(context, null);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLetterSpacing(0.2f);
    }
}
