/*
 * Builds its whole view in code: a bar with cancel, title and confirm above three NumberPicker
 * wheels. Changing the year or month calls updateDays, which trims the day wheel's maximum to that
 * month's length. setDate follows the same order, year and month first and day last, so the day is
 * set against the right maximum. Confirm passes the three wheel values with their unit characters
 * to the OnBirthListener if one is set, and both buttons dismiss the window.
 */
package com.example.kstxservice.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Bottom date picker: year, month and day wheels with cancel and confirm. Confirm hands the
 * values on as "2020年", "3月", "5日".
 */
public class ChangeDatePopwindow2 extends PopupWindow {
    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    /**
     * Lowest year on the wheel; the highest is the clock year plus 50.
     */
    private static final int MIN_YEAR = 1900;

    public int isFirstScroll;
    private final Context context;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnBirthListener onBirthListener;

    public ChangeDatePopwindow2(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = barButton("取消", Color.parseColor("#666666"));
        TextView title = barButton("选择日期", Color.parseColor("#333333"));
        TextView confirm = barButton("确定", Color.parseColor("#F54343"));
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // With a clock year Y the range is 1900 to Y + 50. Math.max keeps the maximum from falling
        // below the minimum.
        yearPicker = picker(MIN_YEAR, Math.max(thisYear + 50, MIN_YEAR), "年");
        monthPicker = picker(1, 12, "月");
        // The day wheel starts at 31 for every month. The real maximum is applied only after a
        // year or month change, or through setDate.
        dayPicker = picker(1, 31, "日");
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        // Only year and month are listened to; a change on the day wheel itself needs no
        // correction.
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBirthListener != null) {
                    // Values are plain ints plus units, not zero-padded, so month 3 comes out as
                    // "3月" rather than "03月".
                    onBirthListener.onClick(yearPicker.getValue() + "年", monthPicker.getValue() + "月", dayPicker.getValue() + "日");
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Selects the given date; each part may be zero-padded ("03") or not ("3"). */
    public void setDate(String year, String month, String day) {
        // Each part is trimmed before parsing, so " 03" gives 3. If any part fails to parse, the
        // whole date falls back to today, not only that part. Values outside a wheel's range are
        // clamped by NumberPicker because wrapping is off.
        try {
            yearPicker.setValue(Integer.parseInt(year.trim()));
            monthPicker.setValue(Integer.parseInt(month.trim()));
            // Set after the month so the day maximum is already correct; day 31 with February of a
            // leap year lands on 29.
            updateDays();
            dayPicker.setValue(Integer.parseInt(day.trim()));
        } catch (NumberFormatException e) {
            // Calendar.MONTH counts from 0, hence the + 1.
            Calendar c = Calendar.getInstance();
            yearPicker.setValue(c.get(Calendar.YEAR));
            monthPicker.setValue(c.get(Calendar.MONTH) + 1);
            updateDays();
            dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Cleared and set to the first of the month so getActualMaximum reads that month's length:
        // February of a leap year gives 29, April gives 30. If the day shown is above the new
        // maximum, NumberPicker moves it down.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker picker(int min, int max, final String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Without wrapping, scrolling stops at the ends and setValue clamps instead of wrapping
        // around.
        picker.setWrapSelectorWheel(false);
        // Keeps the inner edit field from taking focus, so no keyboard opens and values change
        // only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Appends the unit to the shown value, e.g. 5 on the day wheel shows "5日".
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + unit;
            }
        });
        return picker;
    }

    private TextView barButton(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
