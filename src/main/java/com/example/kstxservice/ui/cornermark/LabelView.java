/*
 * Draws a corner label through a LabelDrawer and sizes itself to fit the band when the layout
 * leaves room. Each setter changes the drawer's state and calls invalidate, and onDraw passes the
 * drawer the view's current width.
 */
package com.example.kstxservice.ui.cornermark;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner label laid over another view: a coloured band across the top-right corner with a
 * short text on it.
 */
public class LabelView extends View {
    private final LabelDrawer drawer;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new LabelDrawer(getResources().getDisplayMetrics().density);
    }

    public void setLabelBackGroundColor(int color) {
        drawer.setBackgroundColor(color);
        invalidate();
    }

    public void setTextContent(String text) {
        drawer.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The square's side is twice the band's outer distance. With the drawer's defaults of 12
        // and 20 per density unit, at density 2 this is 2 * (24 + 40) = 128 px. resolveSize keeps
        // that value unless the parent's spec caps or fixes the size.
        int side = (int) (2 * (drawer.topDistance + drawer.bandHeight));
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas, getWidth());
    }
}
