/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves.
 * Replaces ProvinceBean: a province of china_city_data.json, its cities, and the check flag the
 * app's province list uses.
 */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceBean {
    private String id;
    private String name;
    private List<CityBean> cityList = new ArrayList<>();
    private boolean check;

    public ProvinceBean() {
    }

    public ProvinceBean(String id, String name, List<CityBean> cityList) {
        this.id = id;
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
