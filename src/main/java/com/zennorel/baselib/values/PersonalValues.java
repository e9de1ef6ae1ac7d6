package com.zennorel.baselib.values;

/**
 * EventBus event for changes to the user's own data; type says which value, remark carries it.
 */
public class PersonalValues {

    private int type;
    private String remark;

    /**
     * Senders and receivers agree on the type values; remark may be null.
     */
    public PersonalValues(int type, String remark) {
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
