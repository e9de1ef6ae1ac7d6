package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One skill certificate on a job card; status 0 in review, 1 approved, 2 refused (reason in
 * failure).
 */
public class SkillBean {

    private int id;
    private String title;
    /**
     * Field names must match the JSON keys, since the default Gson used here maps fields by their
     * exact names.
     */
    private String start_time;
    private List<ImagesBean> images;
    private int status;
    /**
     * Only meaningful when status is 2.
     */
    private String failure;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getStatus() {
        return status;
    }

    public String getFailure() {
        return failure;
    }
}
