/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves: a
 * device, not rebuilt. Replaces AMapLocationClient: startLocation() answers on the main thread,
 * once or every interval until stopLocation(). There is no positioning here, so the answer is
 * error 13 ("定位失败") unless a test set a position with setTestLocation; then it is error 0 with
 * that place.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** AMap's code for "no position could be found". */
    private static final int ERROR_NO_FIX = 13;

    private static AMapLocation testLocation;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable answer = this::answer;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /**
     * The context is ignored in this stub; AMap's client uses it to reach location services.
     */
    public AMapLocationClient(Context context) {
    }

    /** Test hook: the position every client answers from now on. */
    public static synchronized void setTestLocation(double latitude, double longitude, String province,
                                                    String city, String district, String cityCode,
                                                    String address) {
        testLocation = new AMapLocation(0, "success", latitude, longitude, province, city, district,
                cityCode, address);
    }

    /** Test hook: no position again. */
    public static synchronized void clearTestLocation() {
        testLocation = null;
    }

    private static synchronized AMapLocation testLocation() {
        return testLocation;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(answer);
        started = true;
        main.post(answer);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(answer);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void answer() {
        if (!started) {
            return;
        }
        AMapLocation place = testLocation();
        AMapLocation location;
        if (place == null) {
            location = new AMapLocation(ERROR_NO_FIX, "定位失败，没有可用的定位方式 (no positioning on this host)",
                    0, 0, "", "", "", "", "");
        } else if (option.needAddress) {
            location = place;
        } else {
            location = new AMapLocation(0, "success", place.getLatitude(), place.getLongitude(),
                    "", "", "", "", "");
        }
        if (option.onceLocation) {
            started = false;
        } else {
            main.postDelayed(answer, option.interval);
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
