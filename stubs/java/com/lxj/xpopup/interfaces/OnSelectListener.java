/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
 * Replaces OnSelectListener: a row of a list popup was picked.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
