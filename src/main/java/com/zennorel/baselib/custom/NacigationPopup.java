/*
 * Bottom sheet offering a navigation choice. The confirm button reports "0" to an
 * OnDistanceClickListener and closes the sheet. The cancel button closes it without any callback,
 * so the listener never hears about a cancel.
 */
package com.zennorel.baselib.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zennorel.baselib.R;
import com.lxj.xpopup.core.BottomPopupView;

public class NacigationPopup extends BottomPopupView {


    private OnDistanceClickListener listener;

    public NacigationPopup(@NonNull Context context , OnDistanceClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.navigation_type_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.gd_navigation_btn).setOnClickListener(v -> {
            // "0" is the only value this popup sends.
            listener.onClick("0");
            dismiss();
        });

        findViewById(R.id.cancel_navigation_btn).setOnClickListener(v -> {
            dismiss();
        });
    }

}
