// Stand-in for the BadgeView library's QBadgeView: draws a number badge over a corner of its target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/** The badge is drawn in the target's overlay, so the target's layout is left as it is. */
public class QBadgeView extends View implements Badge {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View target;
    private int number;
    private boolean shown;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float padding;

    public QBadgeView(Context context) {
        super(context);
        bgPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        padding = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Badge bindTarget(final View target) {
        if (this.target != target) {
            if (this.target != null) this.target.getOverlay().remove(drawable);
            this.target = target;
            target.getOverlay().add(drawable);
            target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (v == QBadgeView.this.target) drawable.setBounds(0, 0, r - l, b - t);
                }
            });
        }
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        refresh();
        return this;
    }

    /** Shows number (more than 99 shows "99+"); 0 hides the badge. */
    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        shown = number != 0;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any gravity is accepted here; the library throws IllegalStateException for a gravity
        // outside its supported corner and centre combinations.
        badgeGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * getResources().getDisplayMetrics().density : padding;
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored, so the badge just disappears; the library can play a hide
        // animation when it is true.
        shown = false;
        refresh();
    }

    private void refresh() {
        drawable.invalidateSelf();
        if (target != null) target.invalidate();
    }

    private String text() {
        return number > 99 ? "99+" : number > 0 ? String.valueOf(number) : "";
    }

    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            if (!shown) return;
            Rect area = getBounds();
            String text = text();
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float h = fm.descent - fm.ascent + padding * 2;
            float w = text.isEmpty() ? h : Math.max(h, textPaint.measureText(text) + padding * 2);
            int g = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection());
            float left = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? area.left
                    : (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? area.centerX() - w / 2 : area.right - w;
            float top = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? area.bottom - h
                    : (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? area.centerY() - h / 2 : area.top;
            RectF badge = new RectF(left, top, left + w, top + h);
            canvas.drawRoundRect(badge, h / 2, h / 2, bgPaint);
            if (!text.isEmpty()) {
                canvas.drawText(text, badge.centerX(), badge.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
