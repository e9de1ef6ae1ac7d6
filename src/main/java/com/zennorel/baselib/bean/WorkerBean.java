/*
 * Holds the decoded answer of getBusinessCard: the worker's identity, projects and skills, plus
 * the viewer's favorite flag, access type, level and fees. The fees and the VIP end time stay
 * strings exactly as received, so any arithmetic on them needs parsing first.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One worker's card as seen by another user, with the viewer's phone-access terms (type 1, 2 or
 * 3).
 */
public class WorkerBean {

    private IdentifyBean identify;
    private List<ProjectBean> project;
    private List<SkillBean> skill;
    private int favorite;
    private int type;
    private String vip_end_time;
    private String getphone_fee;
    private int level;
    private String monthly_fee;
    private String annual_fee;

    public IdentifyBean getIdentify() {
        return identify;
    }

    public List<ProjectBean> getProject() {
        return project;
    }

    public List<SkillBean> getSkill() {
        return skill;
    }

    public int getFavorite() {
        return favorite;
    }

    /**
     * This is the only setter in the bean; it changes the flag on this instance alone and sends
     * nothing to the server.
     */
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getType() {
        return type;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public String getGetphone_fee() {
        return getphone_fee;
    }

    public int getLevel() {
        return level;
    }

    public String getMonthly_fee() {
        return monthly_fee;
    }

    public String getAnnual_fee() {
        return annual_fee;
    }

    public static class IdentifyBean {

        private String avatar;
        private String name;
        private String phone;
        private String self_introduction;
        /**
         * This has the same element type as WorkBean.ListBean.items_id, so code that renders those
         * items can take either list.
         */
        private List<ChildListBean> items_id;
        private List<ExpectAddrBean> expect_addr;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSelf_introduction() {
            return self_introduction;
        }

        public List<ChildListBean> getItems_id() {
            return items_id;
        }

        public List<ExpectAddrBean> getExpect_addr() {
            return expect_addr;
        }
    }

    public static class ExpectAddrBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
