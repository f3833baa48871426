package com.example.kstxservice.ui.cornermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a corner label: a band across the top-right corner of a view, with its text along it.
 */
class LabelDrawer {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    String text = "";
    /** distance from the corner to the band's inner edge, along the view's edges */
    float topDistance;
    /** the band's width, along the view's edges */
    float bandHeight;
    boolean visible = true;

    LabelDrawer(float density) {
        this.density = density;
        bgPaint.setColor(0xFFF54343);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        topDistance = 12 * density;
        bandHeight = 20 * density;
    }

    void setBackgroundColor(int color) {
        bgPaint.setColor(color);
    }

    void draw(Canvas canvas, int width) {
        if (!visible || text == null || text.length() == 0) {
            return;
        }
        float d = topDistance;
        float h = bandHeight;
        path.reset();
        path.moveTo(width - d - h, 0);
        path.lineTo(width - d, 0);
        path.lineTo(width, d);
        path.lineTo(width, d + h);
        path.close();
        canvas.drawPath(path, bgPaint);
        // The band's centre line runs from (width - d - h/2, 0) to (width, d + h/2).
        float cx = width - (d + h / 2) / 2;
        float cy = (d + h / 2) / 2;
        float maxTextSize = h * 0.6f;
        textPaint.setTextSize(Math.min(11 * density, maxTextSize));
        canvas.save();
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        canvas.restore();
    }
}
