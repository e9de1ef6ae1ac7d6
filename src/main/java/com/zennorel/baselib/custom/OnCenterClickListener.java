/*
 * Reports a list tap; the int is an item id or a row index.
 */
package com.zennorel.baselib.custom;

import android.view.View;

public interface OnCenterClickListener {

    void  onCenterClick(View view ,int position , String name);
}
