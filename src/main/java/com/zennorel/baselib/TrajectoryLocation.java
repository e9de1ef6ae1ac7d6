/*
 * Wraps an AMap location client. The constructor builds the client with a default option and
 * registers a callback that passes each result to the LocationListener from setLocationListener:
 * error code 0 counts as success, and anything else or a null result counts as an error.
 * startLocation refreshes the stored locationOption from mOnceLocation, installs it on the client
 * and starts it, so a setOnceLocation call takes effect at the next start. destroyLocation
 * releases the client, and startLocation and stopLocation must not be called after it.
 */
package com.zennorel.baselib;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位管理类
 */
public class TrajectoryLocation {

    /**
     * Created in the constructor and set to null by destroyLocation.
     */
    private AMapLocationClient locationClient = null;
    /**
     * Reused across starts; resetOption rewrites it before each start and destroyLocation drops
     * it.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * 是否定位一次
     */
    private boolean mOnceLocation = true;
    /**
     * Read inside the client callback without a null check, so it must be set before the first
     * result arrives.
     */
    private LocationListener mLocationListener;

    public TrajectoryLocation(Context context,boolean mOnceLocation) {

        this.mOnceLocation=mOnceLocation;
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(getDefaultOption());
        //设置定位监听
        AMapLocationListener locationListener = aMapLocation -> {
            // A null result is reported the same way as a non-zero error code.
            if (aMapLocation != null) {
                // In the AMap API an error code of 0 marks a successful fix.
                if (aMapLocation.getErrorCode() == 0) {
                    mLocationListener.locationSuccess(aMapLocation);
                } else {
                    mLocationListener.locationError();
                }
            } else {
                mLocationListener.locationError();
            }
        };
        // The client calls this listener for every result, once in single mode or repeatedly in
        // continuous mode.
        locationClient.setLocationListener(locationListener);
    }

    public void setLocationListener(LocationListener mLocationListener){
        this.mLocationListener=mLocationListener;
    }
    /** 是否只定位一次 */
    public void setOnceLocation(boolean mOnceLocation){
        this.mOnceLocation=mOnceLocation;
    }

    /** 默认连续定位配置 */
    private AMapLocationClientOption getDefaultOption() {
        // Builds a new option object separate from locationOption. The client uses it only until
        // startLocation installs locationOption instead.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。在仅设备模式下无效
        // In continuous mode this requests one fix every 60000 ms, that is once a minute.
        mOption.setInterval(60000);//可选，设置定位间隔
        locationOption.setOnceLocation(mOnceLocation);
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This is a static call, so it sets the request protocol for every AMap location client in
        // the process, not only this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位

        return mOption;
    }
    /** 重置一下参数 */
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        /**
         * 设置是否优先返回GPS定位结果
         * 注意：只有在高精度模式下的单次定位有效，其他方式无效
         */
        locationOption.setGpsFirst(false);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        // 设置是否单次定位
        locationOption.setOnceLocation(mOnceLocation);
        // 设置定位间隔
        locationOption.setInterval(60000);
        //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.setOnceLocationLatest(false);
        //设置是否使用传感器
        locationOption.setSensorEnable(false);
        //设置网络请求超时时间
        locationOption.setHttpTimeOut(3000);
    }
    /** 开始定位 */
    public void startLocation() {
        // resetOption runs before setLocationOption so the latest mOnceLocation is copied in. For
        // example, setOnceLocation(false) followed by startLocation gives repeated fixes every 60
        // s.
        resetOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /** 停止定位 */
    public void stopLocation() {

        // 停止定位
        locationClient.stopLocation();
    }

    /** 销毁定位 */
    public void destroyLocation() {
        // The null check makes a second destroyLocation call do nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // After this, startLocation and stopLocation would dereference a null client.
            locationClient = null;
            locationOption = null;
        }
    }

}
