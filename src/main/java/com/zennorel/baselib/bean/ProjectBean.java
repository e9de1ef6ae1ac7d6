/*
 * Holds one project of a job card: title, text, place, time span, images and review state.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One project on a job card; status 0 in review, 1 approved, 2 refused (reason in failure).
 */
public class ProjectBean {

    private int id;
    private String title;
    private String content;
    private String addr;
    /**
     * start_time and end_time are Strings, with no ordering check between them here.
     */
    private String start_time;
    private String end_time;
    /**
     * Uses ImagesBean, so each image keeps its file id as well as its path.
     */
    private List<ImagesBean> images;
    private int status;
    /**
     * Read alongside status; nothing here keeps it empty on other states.
     */
    private String failure;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddr() {
        return addr;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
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
