package com.zennorel.baselib.bean;

import java.util.List;

/**
 * Server reply wrapper whose result is a JSON array.
 */
public class BaseArrayBean<T> {

    private int errorCode;
    private String errorMsg;
    private List<T> result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Check errorCode before using result, which is null rather than empty when the reply has
     * none.
     */
    public List<T> getResult() {
        return result;
    }
}
