package com.zennorel.baselib.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The logged-in user, kept in the local store; is_identify "1" means the user has a job card.
 */
public class LoginBean extends LitePalSupport {

    private int id;
    private String token;
    /**
     * Holds the string "1" for a job card, so compare it as text, not as a number.
     */
    private String is_identify;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getIs_identify() {
        return is_identify;
    }

    /**
     * Changes only this object. It has to be saved through LitePal again before the stored row
     * changes.
     */
    public void setIs_identify(String is_identify) {
        this.is_identify = is_identify;
    }
}
