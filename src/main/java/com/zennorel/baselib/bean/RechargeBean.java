/*
 * Holds the user's points and level as ints and the recharge packages as nested ListBean rows.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * The user's points and level with the recharge packages; check is the client's selection mark.
 */
public class RechargeBean {

    private int integral;
    private int level;
    private List<ListBean> list;

    public int getIntegral() {
        return integral;
    }

    public int getLevel() {
        return level;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        /**
         * money and price are both Strings, so they are shown as sent and never compared
         * numerically here.
         */
        private String money;
        private String price;
        private int num;
        private int score;
        /**
         * Has a setter, unlike the other package fields, so the screen can mark one package
         * selected and clear the rest.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public int getScore() {
            return score;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
