/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces PartShadowPopupView: content drops down right under the Builder's atView anchor, full
 * width; the shade covers only the window below the anchor.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(LayoutParams shade, LayoutParams content) {
        content.width = LayoutParams.MATCH_PARENT;
        content.gravity = Gravity.TOP;
        View anchor = popupInfo.atView;
        if (anchor != null) {
            // Anchor bottom in window coordinates; the decor view starts at the window's top.
            int[] at = new int[2];
            anchor.getLocationInWindow(at);
            shade.topMargin = at[1] + anchor.getHeight();
        }
    }
}
