/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves.
 * Replaces OnCityItemClickListener: the picker's answer, a confirmed place or a cancel.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
