package com.zennorel.baselib.values;

/**
 * EventBus event for login state and screen switches; type says what happened, remark carries any
 * extra text.
 */
public class LoginValues {

    private int type;
    private String remark;

    /**
     * Senders and receivers agree on the type values; remark may be null.
     */
    public LoginValues(int type, String remark) {
        this.type = type;
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }
}
