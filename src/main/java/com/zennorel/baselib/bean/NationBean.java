/*
 * Wraps the list of nationalities as id and name pairs in nested ListBean rows.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * The list of nationalities.
 */
public class NationBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One nationality, with an id and a display name.
     */
    public static class ListBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
