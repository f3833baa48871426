/*
 * Shrinks images before upload into JPEG copies in a "compress" folder under the app cache. A
 * bounds-only decode first picks a power-of-two sample size; an exact scale then brings the long
 * side down to 1920 px. Whenever the image cannot be read or written, the original file is
 * returned, so callers can always use the result.
 */
package com.example.kstxservice.utils.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片：长边不超过 1920px，JPEG 质量 80，写入缓存目录
 */
public class CompressHelper30080 {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;
    /**
     * Volatile together with the double check in getDefault means a fully built instance is seen
     * by every thread, while the lock is taken only on first use.
     */
    private static volatile CompressHelper30080 INSTANCE;
    private final File cacheDir;

    private CompressHelper30080(Context context) {
        cacheDir = new File(context.getCacheDir(), "compress");
    }

    public static CompressHelper30080 getDefault(Context context) {
        if (INSTANCE == null) {
            synchronized (CompressHelper30080.class) {
                if (INSTANCE == null) {
                    // Only the application context is used, so the singleton keeps no activity
                    // alive.
                    INSTANCE = new CompressHelper30080(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the compressed copy, or the file itself when it cannot be decoded or written.
     */
    public File compressToFile(File file) {
        if (file == null || !file.exists()) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // A file that is not a decodable image reports non-positive sizes and is returned
        // unchanged.
        if (longSide <= 0) {
            return file;
        }
        int sample = 1;
        // The sample size doubles while the next halving would still be at least 1920. For an 8000
        // px side: 4000 ≥ 1920 gives 2, 2000 ≥ 1920 gives 4, and 1000 stops the loop. The decode
        // is then about 2000 px.
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The sampled decode can still exceed 1920 px, as in the 2000 px case above. That case is
        // scaled by 1920/2000.
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return its input. Recycling it in that case would destroy the
            // bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The timestamp suffix keeps repeated compressions apart. "photo.png" becomes
        // "photo_<millis>.jpg", and a name starting with a dot keeps its whole name.
        File out = new File(cacheDir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        } finally {
            // The bitmap is recycled on both the success path and the failure path, after compress
            // has finished with it.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
