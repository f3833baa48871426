package com.example.kstxservice.ui.cornermark;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a corner label (a coloured band with a text) across its top-right corner.
 */
public class LabelImageView extends ImageView {
    private final LabelDrawer drawer;

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new LabelDrawer(getResources().getDisplayMetrics().density);
    }

    public void setLabelBackGroundColor(int color) {
        drawer.setBackgroundColor(color);
        invalidate();
    }

    /** Distance in px from the corner to the band, along the top and right edges. */
    public void setLabelTopDistance(float distance) {
        drawer.topDistance = distance;
        invalidate();
    }

    public void setLabelVisable(boolean visible) {
        drawer.visible = visible;
        invalidate();
    }

    public void setTextContent(String text) {
        drawer.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas, getWidth());
    }
}
