/*
 * Draws a line of text onto a mutable copy of a bitmap. The text is anchored so its right edge and
 * baseline sit the given dp paddings inside the bottom-right corner. A faint drop shadow keeps it
 * readable on light images.
 */
package com.example.kstxservice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片水印
 */
public class WaterMark {

    /**
     * Returns a copy of the bitmap with the text drawn at its bottom right. Size and paddings are
     * in dp.
     */
    public static Bitmap drawTextToBottomRightAlign(Context context, Bitmap bitmap, String text, int size, int color,
                                                    int paddingRight, int paddingBottom) {
        // A Canvas needs a mutable bitmap, so a mutable copy is made and the input is left as it
        // was. Bitmaps with no reported config are copied as ARGB_8888.
        Bitmap result = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(ScreenUtil.dp2px(size, context));
        paint.setShadowLayer(1f, 0f, 1f, 0x80000000);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // For example, on a 1080 px wide image with text measuring 200 px and a right padding that
        // converts to 30 px, x = 1080 - 200 - 30 = 850.
        int x = result.getWidth() - bounds.width() - ScreenUtil.dp2px(paddingRight, context);
        // y is the text baseline. Letters with descenders can therefore reach below this line,
        // into the bottom padding.
        int y = result.getHeight() - ScreenUtil.dp2px(paddingBottom, context);
        new Canvas(result).drawText(text, x, y, paint);
        return result;
    }
}
