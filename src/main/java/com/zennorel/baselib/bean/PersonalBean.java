/*
 * Carries one user profile as seventeen private fields. Each field has a getter and setter pair
 * that only reads or assigns it, with no checks or conversion. Accessor names keep the field names
 * exactly as written, such as getKefu_phone and getBanlance, so code that looks them up by name
 * must use them unchanged. Until they are set, the int and long fields read as 0 and the String
 * fields read as null.
 */
package com.zennorel.baselib.bean;

public class PersonalBean {

    private String name;
    private String avatar;
    private int uid;
    private String account;
    private String kefu_phone;
    private String friend_group;
    /**
     * monthly_fee, annual_fee and banlance are Strings, so any arithmetic on them needs parsing by
     * the caller.
     */
    private String monthly_fee;
    private String annual_fee;

    private int level;
    /**
     * is_vip and is_company are ints, not booleans, and no range is enforced, so callers decide
     * what each value means.
     */
    private int is_vip;
    private int is_company;
    private String banlance;
    private int integral;
    private int favorite;
    /**
     * vip_end_time is the only long field and is stored as given, with no conversion here.
     */
    private long vip_end_time;
    private String notice;
    private int join;


    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getBanlance() {
        return banlance;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public int getIs_company() {
        return is_company;
    }

    public void setIs_company(int is_company) {
        this.is_company = is_company;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public String getKefu_phone() {
        return kefu_phone;
    }

    public void setKefu_phone(String kefu_phone) {
        this.kefu_phone = kefu_phone;
    }

    public String getFriend_group() {
        return friend_group;
    }

    public void setFriend_group(String friend_group) {
        this.friend_group = friend_group;
    }

    public String getMonthly_fee() {
        return monthly_fee;
    }

    public void setMonthly_fee(String monthly_fee) {
        this.monthly_fee = monthly_fee;
    }

    public String getAnnual_fee() {
        return annual_fee;
    }

    public void setAnnual_fee(String annual_fee) {
        this.annual_fee = annual_fee;
    }

    /**
     * setAccount sits apart from getAccount at the end of the class but pairs with it like the
     * other accessors.
     */
    public void setAccount(String account) {
        this.account = account;
    }
}
