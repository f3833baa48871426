/*
 * An ImageSpan that centers its drawable against the surrounding text by rewriting the line's font
 * metrics and the drawing offset. It also carries an optional click listener for code that detects
 * taps on the span.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的富文本图片，并按字体大小居中绘制
 */
public class MyImageSpan extends ImageSpan {

    View.OnClickListener onClickListener = null;

    public MyImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public MyImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context ,b, verticalAlignment);
    }

    public MyImageSpan(Drawable b,  View.OnClickListener listener) {
        super(b);
        this.onClickListener = listener;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Any exception while sizing falls through to a fixed width of 14.
        try {
            Drawable d = getDrawable();

            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                //获得文字的大小
                int fontHeight = fmPaint.bottom - fmPaint.top;

                //重新匹配图片与字体大小的比例
                int drHeight = rect.bottom - rect.top;
                //获取上下的距离
                int centerY1 = drHeight / 2 - fontHeight / 4;
                // With a 40px drawable and a 20px font height, centerY1 = 15 and centerY2 = 25, so
                // the line gets an ascent of -25 and a descent of 15.
                int centerY2 = drHeight / 2 + fontHeight / 4;

                fm.ascent = -centerY2;
                fm.top = -centerY2;
                fm.bottom = centerY1;
                fm.descent = centerY1;
            }
            // The width is the right edge of the drawable's bounds, so the bounds must be set
            // before layout.
            return rect.right;
        }
        catch (Exception e) {
        }

        return 14;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable b = getDrawable();
            canvas.save();
            // Centers the drawable in the line: top 0, bottom 50 and a bounds bottom of 40 give an
            // offset of 5.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top ;
            canvas.translate(x, transY);//绘制出来
            b.draw(canvas);
            canvas.restore();
        }
        catch (Exception e) {
        }
    }

    //当点击对应图片时会进行点击事件的触发
    public void onClick(View view, Context context) {
        // The span does not detect taps itself, so callers must invoke onClick. Spans built with
        // the Bitmap constructors have no listener, and for them this does nothing.
        if (this.onClickListener != null) {
            this.onClickListener.onClick(view);
        }
    }
}
