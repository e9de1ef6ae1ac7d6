/*
 * Stand-in for TimePickerView (com.airsaid.pickerviewlibrary), which no registry here serves.
 * Replaces TimePickerView: a bottom dialog with a "取消" / "确定" bar over year, month (and day,
 * for YEAR_MONTH_DAY) NumberPickers. "确定" answers the picked date (at 00:00; the 1st of the
 * month for YEAR_MONTH) to the OnTimeSelectListener.
 */
package com.airsaid.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private int startYear = 1900;
    private int endYear = 2100;
    private Date time = new Date();
    private boolean cyclic;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /** Years offered, both ends included. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** Date selected when the picker opens. */
    public void setTime(Date date) {
        time = date == null ? new Date() : date;
    }

    /** Whether each column wraps around from its last value to its first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        float dp = context.getResources().getDisplayMetrics().density;
        Calendar start = Calendar.getInstance();
        start.setTime(time);

        NumberPicker year = picker(startYear, endYear,
                Math.min(Math.max(start.get(Calendar.YEAR), startYear), endYear));
        NumberPicker month = picker(1, 12, start.get(Calendar.MONTH) + 1);
        NumberPicker day = picker(1, daysIn(year.getValue(), month.getValue()), start.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener monthLength =
                (p, oldValue, newValue) -> day.setMaxValue(daysIn(year.getValue(), month.getValue()));
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消", 0xFF666666, dp);
        TextView confirm = barButton("确定", 0xFF1A73E8, dp);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        columns.addView(year, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        columns.addView(month, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (type == Type.YEAR_MONTH_DAY) {
            columns.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            int y = year.getValue();
            int m = month.getValue();
            // Values set without a change event may leave the day past the month's end.
            int d = type == Type.YEAR_MONTH_DAY ? Math.min(day.getValue(), daysIn(y, m)) : 1;
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(y, m - 1, d, 0, 0, 0);
            listener.onTimeSelect(picked.getTime());
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.min(Math.max(value, min), max));
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private TextView barButton(String text, int color, float dp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(color);
        int h = (int) (16 * dp);
        int v = (int) (12 * dp);
        view.setPadding(h, v, h, v);
        view.setClickable(true);
        return view;
    }
}
