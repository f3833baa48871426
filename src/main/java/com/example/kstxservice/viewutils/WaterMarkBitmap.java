package com.example.kstxservice.viewutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.kstxservice.utils.ScreenUtil;

/**
 * Draws a watermark bitmap onto a copy of a picture.
 */
public class WaterMarkBitmap {

    /** The watermark in the middle of the picture. */
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        return createWaterBitmap(src, watermark, (src.getWidth() - watermark.getWidth()) / 2,
                (src.getHeight() - watermark.getHeight()) / 2);
    }

    /** The watermark paddingRightDp and paddingBottomDp from the bottom right corner. */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark,
                                                    int paddingRightDp, int paddingBottomDp) {
        return createWaterBitmap(src, watermark,
                src.getWidth() - watermark.getWidth() - ScreenUtil.dp2px(paddingRightDp, context),
                src.getHeight() - watermark.getHeight() - ScreenUtil.dp2px(paddingBottomDp, context));
    }

    private static Bitmap createWaterBitmap(Bitmap src, Bitmap watermark, int left, int top) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(watermark, left, top, null);
        return bitmap;
    }
}
