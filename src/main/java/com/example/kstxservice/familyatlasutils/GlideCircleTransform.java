/*
 * Glide bitmap transformation that turns a loaded image into a circle, optionally outlined with a
 * coloured ring. The bordered constructor prepares the ring paint, and Glide then calls transform,
 * which hands the bitmap to circleCrop to paint the centred square through a clamped shader.
 */
package com.example.kstxservice.familyatlasutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {
    private Paint mBorderPaint;
    private float mBorderWidth = 0.0F;

    public GlideCircleTransform(Context context) {
        super(context);
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // borderWidth is in dp and is converted with the system display density, so 2 at density
        // 3.0 gives a 6 px stroke. borderColor is a colour resource id, not a colour value.
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        int color = context.getResources().getColor(borderColor);
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(color);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    // Crops the centred square of the source and draws it as a circle, with an optional border.
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The side length is the shorter dimension minus half the border, truncated. For example,
        // a 300x200 source with a 6 px border gives size 197, cut from offset (51, 1).
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - mBorderWidth / 2.0F);
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2.0F;
        canvas.drawCircle(radius, radius, radius, paint);
        if (mBorderPaint != null) {
            // A stroke is centred on its path, so a radius smaller by half the width keeps the
            // whole ring inside the bitmap.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2.0F, mBorderPaint);
        }
        return result;
    }

    public String getId() {
        return getClass().getName();
    }
}
