// Stand-in for the android.king.signature library's PenConfig: the pen size level and colour the signature pad draws with.
package android.king.signature.config;

import android.content.Context;
import android.graphics.Color;

public class PenConfig {
    private static final String PREFS = "signature_pen";

    /** Pen thickness, 0 (thinnest) to 4. */
    public static int PAINT_SIZE_LEVEL = 2;
    public static int PAINT_COLOR = Color.BLACK;

    public static int getPaintTextLevel(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("size_level", 2);
    }

    public static int getPaintColor(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("color", Color.BLACK);
    }
}
