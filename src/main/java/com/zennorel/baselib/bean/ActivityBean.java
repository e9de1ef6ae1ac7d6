/*
 * Holds one response page of the activity feed. Banner entries carry only a cover image, and list
 * entries carry id, title, creation time, comment count and cover. There are only getters, so the
 * fields are set from outside the class, and any field missing from the data stays null or 0.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One page of the activity feed, with the banner entries.
 */
public class ActivityBean {

    private List<BannerBean> banner;
    private List<ListBean> list;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class BannerBean {

        private String cover;

        public String getCover() {
            return cover;
        }
    }

    public static class ListBean {

        private int id;
        private String title;
        private String create_time;
        private int comments;
        private String cover;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getComments() {
            return comments;
        }

        public String getCover() {
            return cover;
        }
    }
}
