/*
 * Wraps one page of saved items in which each row may be either a job post or a worker. Because
 * the nested ListBean implements MultiItemEntity, a multi-type list adapter can read each row's
 * type and pick a matching layout.
 */
package com.zennorel.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of saved items; each row's type is its item type (1 a job post, 2 a worker).
 */
public class MyCollectionBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A single flat class holds the fields of both row kinds. On any one row, the fields that
     * belong to the other kind stay at their defaults: null for objects, 0 for numbers.
     */
    public static class ListBean implements MultiItemEntity {

        private int type;
        private int id;
        private String avatar;
        private String name;
        // job post
        private String province;
        private String city;
        private String content;
        private int status;
        /**
         * Seconds.
         */
        private long create_time;
        // worker
        private String sex;
        private String birthday;
        private String self_introduction;
        /**
         * Each entry carries only a name, through the nested ExpectAddrBean.
         */
        private List<ExpectAddrBean> expect_addr;
        /**
         * Reuses ChildListBean for the worker's work types, so the same id, title and selection
         * flag apply.
         */
        private List<ChildListBean> items_id;
        /**
         * A String, unlike create_time, which is a long.
         */
        private String login_time;
        private int working_years;
        private String constitute;

        /**
         * Returns the same value as getType; the adapter reads it through this method.
         */
        @Override
        public int getItemType() {
            return type;
        }

        /**
         * Gives the same value under a plain getter for code that is not adapter-facing.
         */
        public int getType() {
            return type;
        }

        public int getId() {
            return id;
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

        public int getStatus() {
            return status;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSelf_introduction() {
            return self_introduction;
        }

        public List<ExpectAddrBean> getExpect_addr() {
            return expect_addr;
        }

        public List<ChildListBean> getItems_id() {
            return items_id;
        }

        public String getLogin_time() {
            return login_time;
        }

        public int getWorking_years() {
            return working_years;
        }

        public String getConstitute() {
            return constitute;
        }
    }

    /**
     * Declared at the outer level, though only ListBean.expect_addr uses it.
     */
    public static class ExpectAddrBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
