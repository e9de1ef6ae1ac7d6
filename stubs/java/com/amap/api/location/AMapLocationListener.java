/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves: a
 * device, not rebuilt. Replaces AMapLocationListener: receives each location answer.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
