/*
 * Carries one payment order with read-only fields for the WeChat Pay request (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign) and a separate alipay field.
 */
package com.zennorel.baselib.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Payment order: the WeChat Pay request fields, or the Alipay order string in alipay.
 */
public class PayInfoBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX and this annotation maps the JSON
     * key "package" onto it for Gson.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * One String holding the whole order, handed to the Alipay SDK as a unit.
     */
    private String alipay;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAlipay() {
        return alipay;
    }
}
