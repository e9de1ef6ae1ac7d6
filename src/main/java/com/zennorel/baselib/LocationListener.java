/*
 * Receives TrajectoryLocation results: a fix whose error code is 0, or an error.
 */
package com.zennorel.baselib;

import com.amap.api.location.AMapLocation;

public interface LocationListener {
     void locationSuccess(AMapLocation amapLocation);
     void locationError();
}
