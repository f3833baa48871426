/*
 * Draws a bitmap icon scaled to the text size at the view's top-left corner. It then shifts the
 * canvas so the normal TextView text is drawn after the icon.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

    private Bitmap bitmap;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A null namespace reads an unprefixed iconSrc attribute; when it is absent, bitmap stays
        // null and the view draws as a plain TextView.
        int resId = attrs.getAttributeResourceValue(null, "iconSrc", 0);
        if(resId > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(bitmap != null) {
            Rect src = new Rect();
            Rect dst = new Rect();

            src.left = 0;
            src.top = 0;
            src.right = bitmap.getWidth();
            src.bottom = bitmap.getHeight();

            int h = (int) getTextSize();
            float rate = (float)bitmap.getWidth()/(float)bitmap.getHeight();
            // Keeps the aspect ratio: a 64x32 bitmap at a 20px text size draws 40x20 and shifts
            // the text 42px to the right.
            int w = (int) (h * rate);

            dst.left = 0;
            dst.top = 0;
            dst.right = w;
            dst.bottom = h;

            canvas.drawBitmap(bitmap, src, dst, getPaint());
            canvas.translate(w + 2, 0);
        }

        super.onDraw(canvas);
    }
}
