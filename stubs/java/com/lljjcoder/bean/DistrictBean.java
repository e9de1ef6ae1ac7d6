/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves.
 * Replaces DistrictBean: a district of china_city_data.json.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    private String id;
    private String name;

    public DistrictBean() {
    }

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
