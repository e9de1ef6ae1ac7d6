/*
 * Countdown for a verification-code button. Each tick writes the whole seconds left into the given
 * TextView. When time runs out, the label, text colour and clickability are restored.
 */
package com.zennorel.baselib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zennorel.baselib.R;

public class CountdownTimer extends CountDownTimer {

    private Context mContext;
    private TextView view;

    public CountdownTimer(long millisInFuture, long countDownInterval, TextView view , Context context) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms left shows 59.
        view.setText(millisUntilFinished / 1000 + "后重新获取");
    }

    @Override
    public void onFinish() {
        view.setText("获取验证码");
        view.setTextColor(mContext.getResources().getColor(R.color.color_25D3D1));
        view.setClickable(true);
    }
}
