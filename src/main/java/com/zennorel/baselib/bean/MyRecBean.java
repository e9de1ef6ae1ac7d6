/*
 * Wraps one page of job posts as nested ListBean rows holding place, text, images, pin flag and
 * review state.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One page of the user's own job posts; status 0 in review, 1 recruiting, 2 refused, 3 filled.
 */
public class MyRecBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        /**
         * An int flag, not a boolean.
         */
        private int is_top;
        private String province;
        private String city;
        private String content;
        /**
         * Plain strings, unlike ProjectBean, which uses ImagesBean objects with ids.
         */
        private List<String> images;
        private int status;
        /**
         * Read alongside status; this class does not tie the two together, so the field may be
         * null or empty on other states.
         */
        private String failure;

        public int getId() {
            return id;
        }

        public int getIs_top() {
            return is_top;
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

        public List<String> getImages() {
            return images;
        }

        public int getStatus() {
            return status;
        }

        public String getFailure() {
            return failure;
        }
    }
}
