package com.zennorel.baselib.bean;

/**
 * One activity; content is the URL of its page, create_time is in seconds.
 */
public class ActivityDetailsBean {

    private String title;
    private String content;
    private int comments;
    /**
     * Seconds held as a long, so multiplying by 1000 for millisecond APIs cannot overflow, e.g.
     * 1500 s gives 1500000 ms.
     */
    private long create_time;
    private int is_like;
    private int like_count;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getComments() {
        return comments;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getLike_count() {
        return like_count;
    }
}
