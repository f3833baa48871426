// Stand-in for kaji RelativePopupWindow: a PopupWindow shown at a position relative to an anchor view.
package com.labo.kaji.relativepopupwindow;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    /** Vertical placement against the anchor. */
    public static final class VerticalPosition {
        public static final int CENTER = 0;
        public static final int ABOVE = 1;
        public static final int BELOW = 2;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_BOTTOM = 4;
    }

    /** Horizontal placement against the anchor. */
    public static final class HorizontalPosition {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int ALIGN_LEFT = 3;
        public static final int ALIGN_RIGHT = 4;
    }

    /**
     * Shows the popup placed by vertPos / horizPos against the anchor, moved by x, y. With fitInScreen
     * the popup is kept inside the anchor's window.
     */
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        switch (horizPos) {
            case HorizontalPosition.LEFT:
                left -= width;
                break;
            case HorizontalPosition.RIGHT:
                left += anchor.getWidth();
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                left += anchor.getWidth() - width;
                break;
            case HorizontalPosition.ALIGN_LEFT:
                break;
            default:
                left += (anchor.getWidth() - width) / 2;
                break;
        }
        switch (vertPos) {
            case VerticalPosition.ABOVE:
                top -= height;
                break;
            case VerticalPosition.BELOW:
                top += anchor.getHeight();
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                top += anchor.getHeight() - height;
                break;
            case VerticalPosition.ALIGN_TOP:
                break;
            default:
                top += (anchor.getHeight() - height) / 2;
                break;
        }
        left += x;
        top += y;
        if (fitInScreen) {
            Rect frame = new Rect();
            anchor.getWindowVisibleDisplayFrame(frame);
            left = Math.max(frame.left, Math.min(left, frame.right - width));
            top = Math.max(frame.top, Math.min(top, frame.bottom - height));
        }
        setClippingEnabled(fitInScreen);
        showAtLocation(anchor, Gravity.START | Gravity.TOP, left, top);
    }
}
