/*
 * Holds a referral count, a total kept as a String, and one page of referred users in nested
 * ListBean rows.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * The user's referrals: their count, the total earned and one page of referred users.
 */
public class MyRecomBean {

    private int headcount;
    /**
     * A String, not a number, so it can be shown as sent; any arithmetic must parse it first.
     */
    private String total;
    private List<ListBean> list;

    public int getHeadcount() {
        return headcount;
    }

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One referred user with avatar, name, amount, account and join time.
     */
    public static class ListBean {

        private String avatar;
        private String name;
        /**
         * A String like total, so summing rows needs parsing.
         */
        private String money;
        private String account;
        /**
         * Seconds.
         */
        private long create_time;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getAccount() {
            return account;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
