/*
 * Holds a wallet or points summary (total, in, out, each a String) and one page of entries in
 * nested ListBean rows.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * Wallet or points summary with one page of entries; mold "out" marks a debit.
 */
public class MyWalletBean {

    private String total;
    /**
     * in and out are Strings, so the client shows them as sent and does not compute them from the
     * rows.
     */
    private String in;
    private String out;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public String getIn() {
        return in;
    }

    public String getOut() {
        return out;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * An int whose values are not interpreted anywhere in this class.
         */
        private int table;
        /**
         * Compared as text, so "out" must match exactly, including case.
         */
        private String mold;
        private String title;
        private String money;
        private String create_time;

        public int getTable() {
            return table;
        }

        public String getMold() {
            return mold;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
