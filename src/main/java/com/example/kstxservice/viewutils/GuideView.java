/*
 * Dims the whole activity window except a hole over the target view, and hangs an optional hint
 * view beside the hole. The caller sets the target, hint, direction and shape, then calls show.
 * show measures the target relative to the decor view, adds the hint with margins from
 * guideParams, and attaches the overlay. onDraw then paints the dim layer and erases the shape.
 * The target rectangle is measured only in show, so it reflects where the target was at that
 * moment.
 */
package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-use hint over a screen: dims everything but the target view, which stays clear in the
 * given shape, and places a hint view beside it in the given direction. A tap anywhere hides it.
 */
public class GuideView extends FrameLayout {
    /**
     * Side of the target the hint view goes to; guideParams turns each value into margins and
     * gravity.
     */
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /**
     * Shape of the clear hole that onDraw erases around the target.
     */
    public enum MyShape {
        /** circle around the target */
        CIRCULAR,
        /** ellipse around the target */
        ELLIPSE,
        /** rectangle with rounded corners */
        RECTANGULAR,
        /** plain rectangle */
        RECTANGLE
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    /**
     * Uses the CLEAR transfer mode set in the constructor, so shapes drawn with it erase pixels to
     * transparent instead of painting.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Target bounds in decor-view coordinates, filled by show and read by guideParams and onDraw.
     */
    private final RectF targetRect = new RectF();
    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGLE;
    /**
     * ARGB black at alpha 0xCC, about 80% opaque.
     */
    private static final int BG_COLOR = 0xCC000000;
    private OnClickCallback onClickCallback;

    public GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this neither the dim layer nor the hole
        // would be drawn.
        setWillNotDraw(false);
        // Software layer so the CLEAR paint erases inside this view's own layer, leaving the hole
        // transparent onto the views beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides first, then tells the callback.
                hide();
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setCustomGuideView(View customGuideView) {
        this.customGuideView = customGuideView;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setShape(MyShape shape) {
        this.shape = shape;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /** Adds itself over the whole window of the target's activity. */
    public void show() {
        // Needs an Activity to reach the decor view; without one, or without a target, show does
        // nothing.
        if (targetView == null || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        int[] target = new int[2];
        int[] origin = new int[2];
        targetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        // Subtracting the decor's window location gives coordinates relative to the overlay's
        // top-left. For example, a target at (100, 300) with the decor at (0, 0) gives left 100
        // and top 300.
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        targetRect.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        // The parent check keeps a second show from adding the hint again, which would throw
        // because it already has a parent.
        if (customGuideView != null && customGuideView.getParent() == null) {
            addView(customGuideView, guideParams());
        }
        // Likewise attaches the overlay only once; a repeated show only remeasures targetRect.
        if (getParent() == null) {
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        // Does nothing when the overlay is not attached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Margins count from the edge that the gravity anchors, with display width and height standing
     * for the overlay's size. With END gravity, rightMargin = width − target left puts the hint's
     * right edge on the target's left edge. For example, width 1080 and left 200 give 880.
     */
    private LayoutParams guideParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int parentWidth = getResources().getDisplayMetrics().widthPixels;
        int parentHeight = getResources().getDisplayMetrics().heightPixels;
        switch (direction) {
            case LEFT:
                lp.rightMargin = (int) (parentWidth - targetRect.left);
                lp.topMargin = (int) targetRect.top;
                lp.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
                break;
            // RIGHT and RIGHT_BOTTOM leave gravity unset, so FrameLayout lays them out from the
            // top-left and leftMargin starts them at the target's right edge.
            case RIGHT:
                lp.leftMargin = (int) targetRect.right;
                lp.topMargin = (int) targetRect.top;
                break;
            case TOP:
                lp.leftMargin = (int) targetRect.left;
                // BOTTOM gravity with bottomMargin = height − target top puts the hint's bottom
                // edge on the target's top edge.
                lp.bottomMargin = (int) (parentHeight - targetRect.top);
                lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.START;
                break;
            case LEFT_TOP:
                lp.rightMargin = (int) (parentWidth - targetRect.left);
                lp.bottomMargin = (int) (parentHeight - targetRect.top);
                lp.gravity = android.view.Gravity.END | android.view.Gravity.BOTTOM;
                break;
            case RIGHT_TOP:
                lp.leftMargin = (int) targetRect.right;
                lp.bottomMargin = (int) (parentHeight - targetRect.top);
                lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.START;
                break;
            case LEFT_BOTTOM:
                lp.rightMargin = (int) (parentWidth - targetRect.left);
                lp.topMargin = (int) targetRect.bottom;
                lp.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
                break;
            case RIGHT_BOTTOM:
                lp.leftMargin = (int) targetRect.right;
                lp.topMargin = (int) targetRect.bottom;
                break;
            case BOTTOM:
            default:
                lp.leftMargin = (int) targetRect.left;
                lp.topMargin = (int) targetRect.bottom;
                break;
        }
        return lp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dims the whole overlay first; the shape drawn next with clearPaint erases it back to
        // transparent.
        canvas.drawColor(BG_COLOR);
        switch (shape) {
            case CIRCULAR:
                // The radius is half the longer side, so a 200×80 target gets radius 100 and the
                // circle spans its full width.
                float radius = Math.max(targetRect.width(), targetRect.height()) / 2;
                canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, clearPaint);
                break;
            case ELLIPSE:
                canvas.drawOval(targetRect, clearPaint);
                break;
            case RECTANGULAR:
                // 8 dp corner radius, e.g. 24 px at density 3.
                float corner = 8 * getResources().getDisplayMetrics().density;
                canvas.drawRoundRect(targetRect, corner, corner, clearPaint);
                break;
            case RECTANGLE:
            default:
                canvas.drawRect(targetRect, clearPaint);
                break;
        }
        // Children such as the hint view are drawn after onDraw, so they appear over the dim
        // layer.
        super.onDraw(canvas);
    }
}
