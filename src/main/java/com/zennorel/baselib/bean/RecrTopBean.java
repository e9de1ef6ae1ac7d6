/*
 * Lists the pin-to-top options as nested ListBean rows with id, duration, end time and cost.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * The pin-to-top options and their cost.
 */
public class RecrTopBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        /**
         * top_time and top_end_time are Strings used as sent; no date arithmetic happens here.
         */
        private String top_time;
        private String top_end_time;
        private String money;

        public int getId() {
            return id;
        }

        public String getTop_time() {
            return top_time;
        }

        public String getTop_end_time() {
            return top_end_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
