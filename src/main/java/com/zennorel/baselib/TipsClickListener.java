/*
 * Callback that receives the clicked dialog together with a String value.
 */
package com.zennorel.baselib;

import android.content.DialogInterface;

public interface TipsClickListener {
    void onClick(DialogInterface dialog,String qs);
}
