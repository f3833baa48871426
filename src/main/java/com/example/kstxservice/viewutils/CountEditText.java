/*
 * Builds a vertical pair of an EditText and a counter TextView, with hint and maxLength read from
 * the layout attributes. The same maxLength drives both a LengthFilter on the field and the
 * counter's denominator, so the two always agree. A TextWatcher refreshes the counter after every
 * edit, and setText goes through the field, so the counter follows it too.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line input with a "typed/max" counter under it. android:hint and android:maxLength
 * (200 when not given) are read from the layout.
 */
public class CountEditText extends LinearLayout {
    private static final int DEFAULT_MAX = 200;
    private final EditText etContent;
    private final TextView tvCount;
    private int maxLength = DEFAULT_MAX;

    public CountEditText(Context context) {
        this(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CharSequence hint = null;
        if (attrs != null) {
            // The indices read below follow the order of this attribute array: 0 is hint and 1 is
            // maxLength.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.maxLength});
            hint = a.getText(0);
            // Falls back to 200 when the layout omits maxLength, the same value kept when attrs is
            // null.
            maxLength = a.getInt(1, DEFAULT_MAX);
            // Reading must finish before recycle hands the TypedArray back.
            a.recycle();
        }
        etContent = new EditText(context);
        etContent.setBackground(null);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setMinLines(4);
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etContent.setTextColor(Color.parseColor("#333333"));
        etContent.setHintTextColor(Color.parseColor("#999999"));
        etContent.setHint(hint);
        // Typed text is cut at the same maxLength that the counter shows as its limit.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvCount = new TextView(context);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCount.setTextColor(Color.parseColor("#999999"));
        tvCount.setGravity(Gravity.END);
        addView(tvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Sets the counter once before any edit, e.g. "0/200" with the default limit.
        updateCount();
    }

    private void updateCount() {
        // Counts characters via length(), so "hello" shows "5/200".
        tvCount.setText(etContent.length() + "/" + maxLength);
    }

    public EditText getEtContent() {
        return etContent;
    }

    public String getText() {
        return etContent.getText().toString();
    }

    public void setText(String text) {
        etContent.setText(text == null ? "" : text);
        // Moves the cursor after the last character.
        etContent.setSelection(etContent.length());
    }
}
