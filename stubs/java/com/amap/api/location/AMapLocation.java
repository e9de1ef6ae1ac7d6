/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves: a
 * device, not rebuilt. Replaces AMapLocation: one location answer, a place (error code 0) or an
 * error code with its text.
 */
package com.amap.api.location;

/**
 * Unlike the AMap SDK's AMapLocation, which extends android.location.Location, this class extends
 * nothing and has no getProvince or getAddress, though toString still prints both values.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String cityCode;
    private final String address;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String province,
                 String city, String district, String cityCode, String address) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo
                + ", latitude=" + latitude + ", longitude=" + longitude + ", province=" + province
                + ", city=" + city + ", district=" + district + ", cityCode=" + cityCode
                + ", address=" + address + "}";
    }
}
