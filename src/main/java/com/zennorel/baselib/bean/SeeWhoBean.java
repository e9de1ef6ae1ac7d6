/*
 * Wraps one page of viewing history in which each row is either a viewer or a job post. The nested
 * ListBean implements MultiItemEntity, so a multi-type list adapter reads each row's type to pick
 * a layout.
 */
package com.zennorel.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of viewing history; each row's type is its item type (1 a viewer, 2 a job post).
 */
public class SeeWhoBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One flat class for both row kinds. On any one row, fields that belong to the other kind stay
     * at their defaults: null for objects, 0 for numbers.
     */
    public static class ListBean implements MultiItemEntity {

        private int type;
        private int id;
        /**
         * user_id is kept apart from id, and the two are not tied together in this class.
         */
        private int user_id;
        private String avatar;
        /**
         * username and name are separate fields, and neither is derived from the other.
         */
        private String username;
        private String name;
        private String create_time;
        private String province;
        private String city;
        private String content;
        private int status;

        /**
         * Returns type, the only value the adapter uses to choose a row layout; this class gives
         * no separate getType.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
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

        public int getStatus() {
            return status;
        }
    }
}
