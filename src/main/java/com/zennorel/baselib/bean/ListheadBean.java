package com.zennorel.baselib.bean;

import java.util.List;

/**
 * Header data of the job and worker lists: contacts, news lines and constitution options.
 */
public class ListheadBean {

    private String friend_group;
    /**
     * A phone number kept as text, so leading zeros and symbols survive.
     */
    private String kefu_phone;
    private List<NewsBean> news;
    /**
     * The options as Constitute1Bean entries, each an id and a title.
     */
    private List<Constitute1Bean> constitute;

    public String getFriend_group() {
        return friend_group;
    }

    public String getKefu_phone() {
        return kefu_phone;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public List<Constitute1Bean> getConstitute() {
        return constitute;
    }

    /**
     * A news line carries only its title.
     */
    public static class NewsBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
