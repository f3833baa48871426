// Stand-in for the android.king.signature library's BitmapUtil: scales, backs and saves the signature bitmap.
package android.king.signature.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtil {

    /** Scales bitmap down, keeping its proportions, to fit within maxWidth x maxHeight. */
    public static Bitmap zoomImg(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** A copy of bitmap drawn over a plain background of the given colour. */
    public static Bitmap drawBgToBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) return null;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** Writes bitmap as format ("PNG" or "JPG") under the app's cache; returns the file's path, or null. */
    public static String saveImage(Context context, Bitmap bitmap, int quality, String format) {
        boolean png = "PNG".equalsIgnoreCase(format);
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "signature");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File file = new File(dir, "signature_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os)
                    ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
