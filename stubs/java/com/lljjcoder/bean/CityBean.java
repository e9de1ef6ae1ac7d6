/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves.
 * Replaces CityBean: a city of china_city_data.json (also the shape of the server's expect_addr
 * entries) and its districts.
 */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    private String id;
    private String name;
    private List<DistrictBean> cityList = new ArrayList<>();

    public CityBean() {
    }

    public CityBean(String id, String name, List<DistrictBean> cityList) {
        this.id = id;
        this.name = name;
        this.cityList = cityList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The city's districts. */
    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
