/*
 * Bottom popup with a text field and a release button. A tap on the button passes the field's
 * current text to an OnSubmitClickListener, then closes the popup.
 */
package com.zennorel.baselib.custom;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zennorel.baselib.R;
import com.lxj.xpopup.core.BottomPopupView;

public class CustomEditTextBottomPopup extends BottomPopupView {


    private OnSubmitClickListener onSubmitClickListener;

    public CustomEditTextBottomPopup(@NonNull Context context , OnSubmitClickListener onSubmitClickListener) {
        super(context);
        this.onSubmitClickListener = onSubmitClickListener;
    }
    @Override
    protected int getImplLayoutId() {

        return R.layout.custom_edittext_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

    }

    @Override
    protected void onShow() {
        super.onShow();

        // Bound in onShow, so it is bound again on every show; setOnClickListener replaces the
        // earlier listener, so one tap still fires one callback. The third argument is always
        // empty.
        findViewById(R.id.release_btn).setOnClickListener(v -> {
            onSubmitClickListener.onSubmitClick(v,getComment(),"");
            dismiss();
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * 获取内容
     */
    public String getComment() {

        // Reads the field on each call, so it returns what is typed at that moment.
        return ((EditText)findViewById(R.id.et_comment)).getText().toString();
    }
}
