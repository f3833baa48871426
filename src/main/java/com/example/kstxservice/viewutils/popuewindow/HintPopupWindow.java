/*
 * Builds a vertical menu of text rows from titles in the constructor and shows it in a focusable
 * PopupWindow under an anchor, with right edges aligned. Row i gets listeners.get(i) only when the
 * list has that many entries, so extra rows show without a click listener, and a null titles list
 * gives an empty menu. showPopupWindow and dismissPopupWindow each check whether the window shows
 * first, so repeated calls change nothing.
 */
package com.example.kstxservice.viewutils.popuewindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A small dark menu shown under a view: one row per title, each row calling its listener.
 */
public class HintPopupWindow {
    private final Activity activity;
    private final PopupWindow popupWindow;

    public HintPopupWindow(Activity activity, List<String> titles, List<View.OnClickListener> listeners) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6333333"));
        bg.setCornerRadius(dp(4));
        content.setBackground(bg);
        int count = titles == null ? 0 : titles.size();
        for (int i = 0; i < count; i++) {
            // A 1px divider goes between rows, none before the first.
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(Color.parseColor("#55FFFFFF"));
                content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(activity);
            item.setText(titles.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(20), dp(10), dp(20), dp(10));
            // Rows have a minimum width and MATCH_PARENT width, so all of them end up as wide as
            // the widest.
            item.setMinWidth(dp(110));
            if (listeners != null && i < listeners.size()) {
                item.setOnClickListener(listeners.get(i));
            }
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The focusable window, together with a background drawable and outside touchability,
        // closes on a touch outside it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        // Nothing is shown over a finishing activity or on top of itself.
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        // The content has no size before it is shown, so it is measured to learn its width.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Anchor width minus popup width aligns the right edges: an anchor of 300px and a popup of
        // 220px give xOff 80.
        int xOff = anchor.getWidth() - popupWindow.getContentView().getMeasuredWidth();
        popupWindow.showAsDropDown(anchor, xOff, 0);
    }

    public void dismissPopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private int dp(float value) {
        // Converts dp to pixels with the activity's density, truncated: at density 2, dp(4) is 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
