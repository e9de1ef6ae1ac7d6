/*
 * Holds a two-level list: each category ListBean carries its work types as ChildListBean entries.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * The work-type categories, each with its work types; check is the client's selection mark.
 */
public class RechargePointsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String title;
        /**
         * The work types of this category, each with its own check flag apart from the category's
         * flag.
         */
        private List<ChildListBean> child_list;
        private boolean check;

        /**
         * Used when a category comes from decoded data.
         */
        public ListBean() {
        }

        /**
         * Lets client code build a category by hand; check is left false, so the category starts
         * unselected.
         */
        public ListBean(int id, String title, List<ChildListBean> child_list) {
            this.id = id;
            this.title = title;
            this.child_list = child_list;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildListBean> getChild_list() {
            return child_list;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
