// Stand-in for the android.king.signature library's PaintView: a pad that draws finger strokes onto a bitmap.
package android.king.signature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.king.signature.config.PenConfig;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {

    public interface StepCallback {
        void onOperateStatusChanged();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF inked = new RectF();
    private Bitmap base;
    private Bitmap bitmap;
    private Canvas canvas;
    private StepCallback stepCallback;
    private boolean empty = true;
    private float lastX;
    private float lastY;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setStepCallback(StepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    /** Makes a width x height pad; imagePath, when given, is drawn first as what is signed over. */
    public void init(int width, int height, String imagePath) {
        base = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        resize(null, width, height);
    }

    /** Makes the pad width x height, keeping the given drawing scaled into it. */
    public void resize(Bitmap keep, int width, int height) {
        Bitmap next = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(next);
        if (keep != null) {
            canvas.drawBitmap(keep, null, new Rect(0, 0, next.getWidth(), next.getHeight()), null);
        } else {
            drawBase();
        }
        bitmap = next;
        requestLayout();
        invalidate();
    }

    public Bitmap getLastBitmap() {
        return bitmap;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** Clears every stroke. */
    public void reset() {
        if (canvas == null) return;
        bitmap.eraseColor(Color.TRANSPARENT);
        drawBase();
        empty = true;
        inked.setEmpty();
        invalidate();
        if (stepCallback != null) stepCallback.onOperateStatusChanged();
    }

    /** A copy of the drawing; with crop, only the part around the strokes. */
    public Bitmap buildAreaBitmap(boolean crop) {
        if (bitmap == null) return null;
        if (!crop || empty) return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Rect r = new Rect();
        inked.roundOut(r);
        int pad = (int) paint.getStrokeWidth();
        r.inset(-pad, -pad);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    public void release() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
        canvas = null;
        base = null;
    }

    private void drawBase() {
        if (base != null) {
            canvas.drawBitmap(base, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(bitmap.getWidth(), widthMeasureSpec), resolveSize(bitmap.getHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
        c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvas == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColor(PenConfig.PAINT_COLOR);
                paint.setStrokeWidth((PenConfig.PAINT_SIZE_LEVEL + 1) * 3 * getResources().getDisplayMetrics().density);
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                bounds.inset(-1, -1);
                if (empty) inked.set(bounds);
                else inked.union(bounds);
                path.reset();
                boolean wasEmpty = empty;
                empty = false;
                if (wasEmpty && stepCallback != null) stepCallback.onOperateStatusChanged();
                break;
            default:
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
