/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves: a
 * device, not rebuilt. Replaces AMapLocationClientOption. What matters here: once-only or repeated
 * answers (onceLocation, interval) and whether the place is given (needAddress). The settings
 * about how a real device finds its position (mode, GPS first, Wi-Fi scan, sensors, cache,
 * timeout, protocol) have nothing to act on here and are accepted as they are.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy exists in this stub; the AMap enum also has Battery_Saving and
     * Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP, HTTPS
    }

    boolean onceLocation = false;
    long interval = 2000;
    boolean needAddress = true;

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long timeout) {
    }

    /** Milliseconds between answers when not once-only. */
    public void setInterval(long interval) {
        this.interval = Math.max(1000, interval);
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setSensorEnable(boolean enable) {
    }

    public void setWifiScan(boolean wifiScan) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }
}
