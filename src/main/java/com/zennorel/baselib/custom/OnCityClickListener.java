/*
 * Callback that hands back a view and a list of CityBean entries.
 */
package com.zennorel.baselib.custom;

import android.view.View;

import com.lljjcoder.bean.CityBean;

import java.util.List;

public interface OnCityClickListener {

    void  onCityClick(View view , List<CityBean> list);
}
