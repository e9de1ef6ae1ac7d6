/*
 * Callback that hands back a view and a list of ChildListBean entries.
 */
package com.zennorel.baselib.custom;

import android.view.View;

import com.zennorel.baselib.bean.ChildListBean;

import java.util.List;

public interface OnWorkClickListener {

    void  onWorkClick(View view , List<ChildListBean> list);
}
