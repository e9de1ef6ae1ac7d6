package com.zennorel.baselib.bean;

/**
 * Server reply wrapper: errorCode 0 means success, and result holds the payload.
 */
public class BaseObjectBean<T> {

    private int errorCode;
    private String errorMsg;
    private T result;

    /**
     * An errorCode missing from the reply stays 0 and so reads as success. Check it before using
     * result.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getResult() {
        return result;
    }
}
