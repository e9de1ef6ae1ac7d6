/*
 * Callback taking the tapped view, the entered comment and an extra string.
 */
package com.zennorel.baselib.custom;

import android.view.View;

public interface OnSubmitClickListener {

    void  onSubmitClick(View view , String comment,String str);
}
