/*
 * Carries one page of the worker circle as a header image URL plus a list of nested ListBean
 * posts. Each post holds its author, place, text, images and comment count. No field has a setter
 * or constructor, so each keeps its Java default (null for lists and strings, 0 for counts) unless
 * filled by reflection.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One page of the worker circle: the header image URL and the posts.
 */
public class CircleBean {

    private String banner;
    private List<ListBean> list;

    public String getBanner() {
        return banner;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        /**
         * work_id is a separate number from id; nothing in this class ties the two together.
         */
        private int work_id;
        private List<String> images;
        private String avatar;
        private String name;
        private String province;
        private String city;
        private String content;
        /**
         * Kept as a String, not as a long of seconds like some other beans, and never parsed here.
         */
        private String create_time;
        private int comment_count;

        public int getId() {
            return id;
        }

        public int getWork_id() {
            return work_id;
        }

        public List<String> getImages() {
            return images;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getComment_count() {
            return comment_count;
        }
    }
}
