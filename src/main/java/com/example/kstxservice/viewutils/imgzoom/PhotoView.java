/*
 * Shows a drawable fitted and centred in the view through a matrix, and lets the user zoom, pan
 * and rotate it once enable is called. The drawn matrix is baseMatrix, which fits the drawable's
 * intrinsic size into the view, followed by userMatrix, which holds the gestures. apply combines
 * the two and hands the result to setImageMatrix. baseMatrix is rebuilt when the view's size
 * changes or a drawable is set through setImageDrawable or setImageResource, and a new drawable
 * also clears userMatrix. Each touch goes to the scale detector, then to the two-finger angle
 * tracking, then to the gesture detector for taps, double taps and drags.
 */
package com.example.kstxservice.viewutils.imgzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture and, once enabled, zooms with two fingers or a double tap,
 * drags while zoomed and, with enableRotate, turns with two fingers. A single tap still clicks.
 */
public class PhotoView extends ImageView {
    /**
     * Upper bound on currentScale while pinching; the pinch factor is clamped so the scale never
     * passes it.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Maps the drawable's intrinsic rectangle into the view; stays the identity while the view or
     * the drawable has no size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Gesture transform in view coordinates, applied after baseMatrix; the identity means the
     * plain fitted picture.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Reused buffer for baseMatrix followed by userMatrix, so apply creates no Matrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomEnabled;
    private boolean rotateEnabled;
    /**
     * Angle in degrees of the line between two fingers at the previous event; NaN means no
     * two-finger turn is being tracked.
     */
    private float lastAngle = Float.NaN;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView draws with the matrix given to setImageMatrix only under the MATRIX scale
        // type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps so the result lands exactly on MAX_SCALE: with scale 3.5 and factor 1.5
                // the product 5.25 is too big, so factor becomes 4 / 3.5 ≈ 1.143.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Clicks arrive here, once a double tap is ruled out, because onTouchEvent returns
                // true without calling super while zoom is enabled.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 rather than 1 tolerates float drift after pinching back. When zoomed in, a
                // double tap returns to the fitted view and drops any rotation; otherwise it
                // doubles the scale about the tapped point.
                if (currentScale() > 1.01f) {
                    userMatrix.reset();
                } else {
                    userMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only when zoomed in; at the fitted scale they are ignored.
                if (currentScale() > 1.01f) {
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    // Stops the parent, such as a pager or list, from taking the drag over while
                    // the picture is panned.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Until this is called, every touch goes to ImageView unchanged and the picture stays fitted.
     */
    public void enable() {
        zoomEnabled = true;
    }

    /**
     * Has effect only together with enable, because onTouchEvent checks zoomEnabled first.
     */
    public void enableRotate() {
        rotateEnabled = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts fitted: gestures on the old one are cleared and baseMatrix is refit
        // to the new intrinsic size.
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    private void resetZoom() {
        // Also called from ImageView's constructor, before the fields exist.
        if (userMatrix != null) {
            userMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is recomputed here; userMatrix is kept as it is.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (rotateEnabled && event.getPointerCount() == 2) {
            // Direction from pointer 0 to pointer 1 in degrees, for example 45 for fingers at
            // (0,0) and (100,100).
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            // Only moves rotate, about the midpoint between the fingers; the first two-finger
            // event merely records the angle.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
                userMatrix.postRotate(angle - lastAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                apply();
            }
            lastAngle = angle;
        } else {
            // Any other pointer count ends the turn, so a later two-finger contact does not jump
            // by the angle changed in between.
            lastAngle = Float.NaN;
        }
        gestureDetector.onTouchEvent(event);
        // Taking every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Scale is the length of the first column, which rotation does not change: scale s at
        // angle θ gives MSCALE_X = s·cosθ and MSKEW_Y = s·sinθ, whose root of squares is s. Only
        // userMatrix is measured, so 1 means the fitted size.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Skipped before layout or for a drawable without intrinsic size, such as a ColorDrawable
        // reporting -1; baseMatrix then stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales by the smaller ratio and centres: a 200x100 picture in a 400x400 view
            // is scaled by 2 to 400x200 and moved 100 down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        // Below the fitted size, userMatrix becomes a pure rotation by its current angle about the
        // view centre, so scale returns to 1 and any pan is dropped.
        if (currentScale() < 1f) {
            float[] values = new float[9];
            userMatrix.getValues(values);
            float degrees = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
            userMatrix.setRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
