/*
 * Holds two lists that share the nested ItemsBean shape of id, title and cover image.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * Home header data: the menu entries (items) and the banner entries (circle).
 */
public class HomeTopMenuBean {

    private List<ItemsBean> items;
    /**
     * Uses the same ItemsBean type as items, so one row binder can show either list.
     */
    private List<ItemsBean> circle;

    public List<ItemsBean> getItems() {
        return items;
    }

    public List<ItemsBean> getCircle() {
        return circle;
    }

    public static class ItemsBean {

        private int id;
        private String title;
        private String cover;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }
    }
}
