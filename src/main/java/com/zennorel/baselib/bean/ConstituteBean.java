/*
 * Holds a list of Constitute1Bean entries behind a plain getter and setter, with no other logic.
 */
package com.zennorel.baselib.bean;

import java.util.List;

public class ConstituteBean {


    private List<Constitute1Bean> list;

    public List<Constitute1Bean> getList() {
        return list;
    }

    public void setList(List<Constitute1Bean> list) {
        this.list = list;
    }
}
