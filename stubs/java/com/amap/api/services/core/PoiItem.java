/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry here serves; its
 * server cannot be reached. Replaces PoiItem: one place found by PoiSearch (from the place table).
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String cityCode;
    private final LatLonPoint latLonPoint;
    private final int distance;

    /** distance: metres from the search centre, -1 without a search bound. */
    public PoiItem(String title, String snippet, String provinceName, String cityName, String adName,
                   String cityCode, LatLonPoint latLonPoint, int distance) {
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.cityCode = cityCode;
        this.latLonPoint = latLonPoint;
        this.distance = distance;
    }

    /** Name of the place. */
    public String getTitle() {
        return title;
    }

    /** Street address. */
    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** District name. */
    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public int getDistance() {
        return distance;
    }
}
