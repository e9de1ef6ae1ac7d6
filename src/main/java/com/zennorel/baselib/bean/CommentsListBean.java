/*
 * Wraps one page of comments as a list of nested ListBean rows, each with author avatar, name,
 * text and time.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One page of comments.
 */
public class CommentsListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String avatar;
        private String name;
        private String content;
        /**
         * A String used as sent; this class does no date parsing.
         */
        private String create_time;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
