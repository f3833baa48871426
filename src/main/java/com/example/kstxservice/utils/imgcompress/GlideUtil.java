/*
 * Static Glide 4 helpers that load URLs, local paths, resources and GIFs into ImageViews. Every
 * load goes through one request-manager lookup that avoids destroyed activities. Several methods
 * share a helper that uses the same drawable as both placeholder and error image. Rounded corners
 * come from a nested BitmapTransformation that rounds every corner and then squares the unwanted
 * ones again. One pair of methods hands the loaded Bitmap to a callback instead of letting Glide
 * manage the view.
 */
package com.example.kstxservice.utils.imgcompress;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.kstxservice.familyatlasutils.GlideCircleTransform;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.utils.ScreenUtil;

import java.io.File;
import java.security.MessageDigest;

/**
 * Glide 4 的图片加载：网络地址、本地文件、资源，圆形和圆角
 */
public class GlideUtil {

    /**
     * Glide refuses a destroyed activity, so such a load goes through the application context.
     */
    private static RequestManager with(Context context) {
        // A load for a destroyed activity is redirected to the application context. That request
        // then follows the app's lifecycle instead of the activity's.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return Glide.with(context.getApplicationContext());
        }
        return Glide.with(context);
    }

    public static void setImg(ImageView view, Context context, String url) {
        with(context).load(url).apply(new RequestOptions().dontAnimate()).into(view);
    }

    private static RequestOptions options(int defaultImgID) {
        // The same drawable covers both loading and failure, and the fade animation is turned off.
        return new RequestOptions().placeholder(defaultImgID).error(defaultImgID).dontAnimate();
    }

    public static void setImg(ImageView view, Context context, String url, int defaultImgID) {
        with(context).load(url).apply(options(defaultImgID)).into(view);
    }

    public static void setImgCircle(ImageView view, Context context, String url, int defaultImgID) {
        with(context).load(url).apply(options(defaultImgID).transform(new GlideCircleTransform(context))).into(view);
    }

    public static void setResourceWithGlide(ImageView view, Context context, int resID) {
        with(context).load(resID).apply(new RequestOptions().dontAnimate()).into(view);
    }

    public static void setCircleResourceWithGlide(ImageView view, Context context, int resID) {
        with(context).load(resID).apply(new RequestOptions().transform(new GlideCircleTransform(context)).dontAnimate()).into(view);
    }

    /**
     * GIF 资源按动图播放；不是 GIF 时按普通图片显示
     */
    public static void setResourceGifWithGlide(ImageView view, Context context, int resID) {
        // If the resource cannot be decoded as a GIF, the error image is the same resource, so a
        // plain image still appears. DiskCacheStrategy.DATA caches the source data, not the
        // decoded frames.
        with(context).asGif().load(resID).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).error(resID)).into(view);
    }

    /**
     * 本地文件路径（也接受网络地址）
     */
    public static void setImgFileWithGlide(ImageView view, Context context, String path) {
        with(context).load(path).apply(new RequestOptions().dontAnimate()).into(view);
    }

    /**
     * 本地视频文件的一帧作为封面
     */
    public static void setImgByVideoFile(ImageView view, Context context, String filePath) {
        // The path is turned into a file Uri so Glide treats it as a local file.
        with(context).load(Uri.fromFile(new File(filePath))).apply(new RequestOptions().dontAnimate()).into(view);
    }

    /**
     * 圆角（居中裁剪），四个布尔值依次为左上、右上、左下、右下是否为圆角，radius 为 dp
     */
    public static void setUrlWithGlideRound(ImageView view, Context context, String url, int defaultImgID,
                                            boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom, float radius) {
        // CenterCrop runs first, so the corners are cut on the cropped bitmap that matches the
        // view. The dp radius is converted to pixels once, here.
        with(context).load(url).apply(options(defaultImgID).transforms(new CenterCrop(), new RoundTransform(ScreenUtil.dp2px(radius, context),
                        leftTop, rightTop, leftBottom, rightBottom))).into(view);
    }

    public static void setFilePathWithGlideRound(ImageView view, Context context, String path, int defaultImgID,
                                                 boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom, float radius) {
        // Glide loads a local path through the same string loader as a URL.
        setUrlWithGlideRound(view, context, path, defaultImgID, leftTop, rightTop, leftBottom, rightBottom, radius);
    }

    /**
     * Loads the bitmap, shows it and hands it to the callback so the caller can size the view;
     * on failure the default image shows and the callback gets null.
     */
    public static void setImgForWidthAndHeight(ImageView view, Context context, String url, int defaultImgID,
                                               OnCallBackLisenter callBack) {
        // One listener receives both outcomes. It must handle a null argument, which signals
        // failure.
        setImgForWidthAndHeight(view, context, url, defaultImgID, callBack, callBack);
    }

    /**
     * As above, but a failure goes to failCallBack (with null) instead.
     */
    public static void setImgForWidthAndHeight(final ImageView view, Context context, String url, final int defaultImgID,
                                               final OnCallBackLisenter callBack, final OnCallBackLisenter failCallBack) {
        // The default image shows at once. The custom target below bypasses Glide's placeholder
        // handling.
        view.setImageResource(defaultImgID);
        // A SimpleTarget is not bound to the view, so the bitmap is set by hand. Glide does not
        // cancel this load when the view is reused for another item.
        with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                view.setImageBitmap(resource);
                if (callBack != null) {
                    callBack.callBack(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageResource(defaultImgID);
                if (failCallBack != null) {
                    failCallBack.callBack(null);
                }
            }
        });
    }

    private static class RoundTransform extends BitmapTransformation {
        private final float radius;
        private final boolean leftTop, rightTop, leftBottom, rightBottom;

        RoundTransform(float radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
            this.radius = radius;
            this.leftTop = leftTop;
            this.rightTop = rightTop;
            this.leftBottom = leftBottom;
            this.rightBottom = rightBottom;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            // The output has the input's size, because the outWidth/outHeight arguments are
            // ignored. A fresh bitmap is made if the pool returns none.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source image inside whatever shape is drawn. Later rectangles
            // drawn with the same paint therefore restore the original pixels.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // All four corners are rounded first. The checks below undo the ones not wanted.
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            // Square corners are painted over the rounded ones that are not wanted.
            if (!leftTop) {
                // A radius-sized square drawn with the image shader brings back a sharp corner.
                // With a radius of 30 px, this covers 0,0 to 30,30.
                canvas.drawRect(0, 0, radius, radius, paint);
            }
            if (!rightTop) {
                canvas.drawRect(w - radius, 0, w, radius, paint);
            }
            if (!leftBottom) {
                canvas.drawRect(0, h - radius, radius, h, paint);
            }
            if (!rightBottom) {
                canvas.drawRect(w - radius, h - radius, w, h, paint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The disk cache key contains the radius and all four flags. Otherwise results with
            // different corner settings would share cached entries.
            messageDigest.update(("GlideUtil.RoundTransform" + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes());
        }
    }
}
