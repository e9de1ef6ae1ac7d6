/*
 * Groups three parts of a job card: the profile in identify, the project list of ProjectBean and
 * the skill list of SkillBean. Every field is read-only, so changing a card here means building a
 * new one instead of editing this object. Any part missing from the reply stays null, and a reader
 * must check each list before iterating it.
 */
package com.zennorel.baselib.bean;

import com.lljjcoder.bean.CityBean;

import java.util.List;

/**
 * The user's own job card with its projects and skill certificates; also passed on as JSON to
 * the edit screen.
 */
public class MyJobCardBean {

    private IdentifyBean identify;
    private List<ProjectBean> project;
    private List<SkillBean> skill;

    public IdentifyBean getIdentify() {
        return identify;
    }

    public List<ProjectBean> getProject() {
        return project;
    }

    public List<SkillBean> getSkill() {
        return skill;
    }

    /**
     * One flat profile holding personal details, location, chosen work types, preferred places and
     * card counters.
     */
    public static class IdentifyBean {

        private int id;
        private String avatar;
        private String name;
        private String phone;
        private String sex;
        private String nation;
        private String birthdate;
        private int working_years;
        /**
         * The option id, paired with the constitute text that follows; the two travel side by side
         * with no check that they agree.
         */
        private int constitute_id;
        private String constitute;
        private String self_introduction;
        private String province;
        private String city;
        private String area;
        private String addr;
        /**
         * lat and lng are Strings, so any numeric use, such as placing a map point, must parse
         * them first.
         */
        private String lat;
        private String lng;
        /**
         * Reuses ChildListBean, so each work type also carries the selection flag used by pickers.
         */
        private List<ChildListBean> items_id;
        /**
         * Uses CityBean from the city picker library, so these entries share that library's type
         * and not a bean from this package.
         */
        private List<CityBean> expect_addr;
        /**
         * An int with no range check in this class.
         */
        private int percent;
        private int hits;
        /**
         * is_top and is_vip are ints, not booleans, so callers compare them as numbers.
         */
        private int is_top;
        private int status;
        /**
         * An int, while fee fields in other beans such as OtherDetailBean are Strings.
         */
        private int refresh_fee;
        private int is_vip;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getNation() {
            return nation;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public int getWorking_years() {
            return working_years;
        }

        public int getConstitute_id() {
            return constitute_id;
        }

        public String getConstitute() {
            return constitute;
        }

        public String getSelf_introduction() {
            return self_introduction;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddr() {
            return addr;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public List<ChildListBean> getItems_id() {
            return items_id;
        }

        public List<CityBean> getExpect_addr() {
            return expect_addr;
        }

        public int getPercent() {
            return percent;
        }

        public int getHits() {
            return hits;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getStatus() {
            return status;
        }

        public int getRefresh_fee() {
            return refresh_fee;
        }

        public int getIs_vip() {
            return is_vip;
        }
    }
}
