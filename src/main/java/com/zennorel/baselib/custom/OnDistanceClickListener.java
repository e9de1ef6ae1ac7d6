/*
 * Callback carrying one string, such as "0" or an "id,title" pair.
 */
package com.zennorel.baselib.custom;

public interface OnDistanceClickListener {

    void  onClick(String str);
}
