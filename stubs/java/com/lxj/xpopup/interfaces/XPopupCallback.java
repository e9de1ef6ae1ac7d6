/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces XPopupCallback: told when a popup has been shown and dismissed.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Only two hooks here; XPopup's callback also has others, such as onCreated and beforeDismiss.
 */
public interface XPopupCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
