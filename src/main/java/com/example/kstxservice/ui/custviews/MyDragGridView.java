/*
 * Implements drag-to-reorder in two steps that share the dragView and dragPosition fields. The
 * long-click listener marks the pressed item as dragged and dims it. onTouchEvent then moves that
 * same item view by translation under the finger, and on release maps the finger point to a grid
 * position. The grid never reorders data itself. A second OnItemLongClickListener set from outside
 * would replace the one installed here and disable dragging.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items can be long-pressed and dragged to another cell; on release the
 * OnChanageListener gets the old and the new position, and the caller reorders its data.
 */
public class MyDragGridView extends GridView {
    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private OnChanageListener onChanageListener;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX, downY;

    public MyDragGridView(Context context) {
        this(context, null);
    }

    public MyDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-null dragView is what tells onTouchEvent that a drag is in progress.
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // The offset is measured from the down point, so the item follows the finger's
                    // total travel since the touch began.
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                    // Consuming the move keeps GridView from scrolling the grid during a drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    // This is the cell under the finger, or INVALID_POSITION when the release is
                    // over a gap or outside every item.
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // from is read before endDrag because endDrag clears dragPosition. The item
                    // view is reset before the listener runs, and a cancel or a release on the
                    // same cell ends the drag without a report.
                    int from = dragPosition;
                    endDrag();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
                            && onChanageListener != null) {
                        onChanageListener.onChange(from, to);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void endDrag() {
        dragView.setAlpha(1f);
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView = null;
        dragPosition = INVALID_POSITION;
    }
}
