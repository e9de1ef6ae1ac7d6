/*
 * Holds one work type as an id and title plus a selection flag; only check has a setter, so id and
 * title stay fixed once the object is built.
 */
package com.zennorel.baselib.bean;

/**
 * One work type; check is the client's selection mark.
 */
public class ChildListBean {

    private int id;
    private String title;
    private boolean check;

    public ChildListBean() {
    }

    /**
     * check is not set here, so a new entry starts unselected (false).
     */
    public ChildListBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
