package com.zennorel.baselib.bean;

/**
 * One stored image: its file id and its URL.
 */
public class ImagesBean {

    /**
     * A string id, unlike the int ids of the other beans.
     */
    private String id;
    private String filepath;

    public String getId() {
        return id;
    }

    public String getFilepath() {
        return filepath;
    }
}
