/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces CenterListPopupView (XPopup.Builder.asCenterList): a centre popup built in code, no
 * library layout: an optional title and one TextView row per item (optional left icon); the
 * checked row is shown selected in the accent colour. Tapping a row reports (position, text) to
 * the OnSelectListener and closes the popup.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    public CenterListPopupView(@NonNull Context context, CharSequence title, String[] data,
                               int[] iconIds, int checkedPosition, OnSelectListener selectListener) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int v = (int) (8 * dp);
        box.setPadding(0, v, 0, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(0xFF222222);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(v, v, v, v);
            box.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        String[] items = data == null ? new String[0] : data;
        for (int i = 0; i < items.length; i++) {
            TextView row = new TextView(context);
            row.setText(items[i]);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int h = (int) (16 * dp);
            row.setPadding(h, (int) (12 * dp), h, (int) (12 * dp));
            if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                row.setCompoundDrawablePadding(v);
            }
            boolean checked = i == checkedPosition;
            row.setSelected(checked);
            row.setTextColor(checked ? 0xFF1A73E8 : 0xFF333333);
            final int position = i;
            final String text = items[i];
            row.setOnClickListener(view -> {
                if (selectListener != null) {
                    selectListener.onSelect(position, text);
                }
                dismiss();
            });
            rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        box.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        getPopupContentView().addView(box,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getMaxHeight() {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
    }
}
