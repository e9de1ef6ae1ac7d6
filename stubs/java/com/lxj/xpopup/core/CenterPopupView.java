/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces CenterPopupView: content centred on the shade, at most 80% of the app width wide.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    @Override
    protected void placeContent(LayoutParams shade, LayoutParams content) {
        content.gravity = Gravity.CENTER;
    }
}
