/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces SimpleCallback: an XPopupCallback whose methods do nothing until overridden.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
