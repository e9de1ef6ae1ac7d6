/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces OnCancelListener: the cancel button of a confirm popup was tapped.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
