/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces PopupInfo: the options XPopup.Builder hands to a popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** Focus the first text field and open the keyboard when shown. */
    public boolean autoOpenSoftInput = false;
    /** Lift the popup above the keyboard (bottom inset of the window). */
    public boolean moveUpToKeyboard = true;
    /** Bottom popups can be dragged down to close them. */
    public boolean enableDrag = true;
    /** Drop the inflated content on dismiss; a later show() inflates it and runs onCreate again. */
    public boolean isDestroyOnDismiss = false;
    /** Anchor of PartShadowPopupView. */
    public View atView;
    public XPopupCallback callback;
}
