/*
 * Holds one job post flat: contact lines, location, text, time, poster details, work types, images
 * and coordinates, together with the viewer's saved state and terms for getting the phone number.
 * Only favorite can change after the object is filled, so toggling a save updates it in place
 * without reloading.
 */
package com.zennorel.baselib.bean;

import java.util.List;

/**
 * One job post with its poster's contact and the viewer's phone-access terms (type 1, 2 or 3).
 */
public class OtherDetailBean {

    private String friend_group;
    private String kefu_phone;
    private String province;
    private String city;
    private String area;
    private String addr;
    private String content;
    /**
     * Seconds.
     */
    private long create_time;
    private String avatar;
    private String name;
    private String phone;
    /**
     * Reuses ChildListBean, so work types carry the same id and title shape as in the pickers.
     */
    private List<ChildListBean> items_id;
    /**
     * Each image keeps its file id and path through ImagesBean.
     */
    private List<ImagesBean> images;
    /**
     * Coordinates are Strings and must be parsed before any numeric use.
     */
    private String lat;
    private String lng;
    /**
     * The only field with a setter, so the screen can flip the saved state after a toggle call
     * without decoding again.
     */
    private int favorite;
    private int type;
    private String vip_end_time;
    /**
     * The fees here are Strings, so they can be shown as sent; comparing or adding them needs
     * parsing.
     */
    private String getphone_fee;
    /**
     * An int with no range check in this class.
     */
    private int level;
    private String monthly_fee;
    private String annual_fee;

    public String getFriend_group() {
        return friend_group;
    }

    public String getKefu_phone() {
        return kefu_phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddr() {
        return addr;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<ChildListBean> getItems_id() {
        return items_id;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getType() {
        return type;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public String getGetphone_fee() {
        return getphone_fee;
    }

    public int getLevel() {
        return level;
    }

    public String getMonthly_fee() {
        return monthly_fee;
    }

    public String getAnnual_fee() {
        return annual_fee;
    }
}
