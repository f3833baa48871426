/*
 * Keeps the EditText's digits but hides them: text, hint, cursor and background are all made
 * invisible, and onDraw paints six boxes with a dot for each digit entered. A length filter caps
 * input at six digits. onSelectionChanged pins the caret to the end, so digits can only be added
 * or removed there.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit payment password input: six boxes, a dot in each box that is filled.
 */
public class PwdEditText extends EditText {
    private static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The digits stay readable through getText even though they are never shown.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        setTextColor(Color.TRANSPARENT);
        setHintTextColor(Color.TRANSPARENT);
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        setMinHeight((int) (44 * density));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // setSelection triggers this method again with the caret at the end, and that second
            // call passes the check and reaches super.
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are inset by half the stroke so the outer borders are not clipped at the edges. At
        // density 3 and a width of 600 px, half is 1.5 and each box is (600 - 3) / 6 = 99.5 px
        // wide.
        float half = borderPaint.getStrokeWidth() / 2;
        float w = (getWidth() - 2 * half) / LENGTH;
        float h = getHeight() - 2 * half;
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            rect.set(half + i * w, half, half + (i + 1) * w, half + h);
            canvas.drawRect(rect, borderPaint);
            if (i < filled) {
                // The dot radius is an eighth of the box's shorter side, about 12.4 px for a 99.5
                // px wide box. Boxes past the digit count stay empty.
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(w, h) / 8, dotPaint);
            }
        }
    }
}
