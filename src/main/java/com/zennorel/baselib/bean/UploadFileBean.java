package com.zennorel.baselib.bean;

/**
 * Result of a file upload: the stored file's id and its URL.
 */
public class UploadFileBean {

    private String id;
    /**
     * Like id, this is kept as text, whatever form the JSON value has.
     */
    private String filepath;

    public String getId() {
        return id;
    }

    public String getFilepath() {
        return filepath;
    }
}
