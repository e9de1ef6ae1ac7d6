/*
 * Wraps one page of notices as nested ListBean rows holding title, time and text.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One page of notices.
 */
public class MessageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        /**
         * A String used as sent; it is never parsed here.
         */
        private String create_time;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }
}
