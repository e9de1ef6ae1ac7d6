/*
 * Holds one id and title pair with getters only, fixed once filled.
 */
package com.zennorel.baselib.bean;

/**
 * One staff-constitution option.
 */
public class Constitute1Bean {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
