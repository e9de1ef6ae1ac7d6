/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces XPopupUtils: only the app height, which popups use to cap their own height.
 */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {
    private XPopupUtils() {
    }

    /** Height of the app's display area in pixels. */
    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
