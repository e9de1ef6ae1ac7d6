package com.zennorel.baselib.bean;

/**
 * One cell of an image picker grid: an uploaded image (id and path), or the "add" placeholder.
 */
public class MainImageBean {

    private String id;
    private String path;
    private boolean isAdd;

    /**
     * There are no setters, so every field is fixed here. A cell is replaced rather than edited.
     */
    public MainImageBean(String id, String path, boolean isAdd) {
        this.id = id;
        this.path = path;
        this.isAdd = isAdd;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
