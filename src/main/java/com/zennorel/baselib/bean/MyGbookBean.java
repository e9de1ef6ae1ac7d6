/*
 * Wraps one page of feedback entries as nested ListBean rows, each with text, time and a list of
 * image strings.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One page of the user's own feedback entries.
 */
public class MyGbookBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String content;
        private String create_time;
        /**
         * Holds plain strings, not ImagesBean objects, so these rows carry no image ids.
         */
        private List<String> images;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
