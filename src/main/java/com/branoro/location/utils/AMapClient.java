/*
 * Runs a single high-accuracy AMap location fix and turns the SDK result into a LocationInfo that
 * is passed to the caller's callback. locateOnce records privacy consent, tears down any client
 * left from an earlier call, builds a fresh client and option, registers a listener, then starts
 * locating. stopLocation and destroyLocation release that client. The listener writes the shared
 * locationInfo field inherited from BaseMapClient, and on success saves longitude and latitude as
 * strings into the LOCATION shared preferences before calling back.
 */
package com.branoro.location.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.branoro.location.entity.LocationCallback;
import com.branoro.location.entity.LocationClientType;
import com.branoro.location.entity.LocationInfo;
import com.branoro.uclean_log_library.LogUtils;

/**
 * @Description: 高德Utils
 */
public class AMapClient extends BaseMapClient {

    private static final String TAG = "AMapUtils";

    /**
     * Holds the client of the latest locateOnce call; it is replaced on every call and set to null
     * by destroyLocation.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Created lazily by getInstance; volatile so the unlocked first read sees a fully built
     * instance.
     */
    private static volatile AMapClient aMapClient;

    /**
     * Double-checked lazy creation: the lock on LocationUtils.class is taken only while no
     * instance exists, and the second null test stops two racing threads from each creating one.
     */
    public static AMapClient getInstance() {
        if (aMapClient == null) {
            synchronized (LocationUtils.class) {
                if (aMapClient == null) {
                    aMapClient = new AMapClient();
                }
            }
        }
        return aMapClient;
    }

    public AMapClient() {
    }

    /**
     * 初始化定位sdk
     *
     * @param context  上下文
     * @param callback 回调
     */
    @Override
    public void locateOnce(Context context, LocationCallback callback) {
        // Without a context no client or preferences can be reached, so in this case the callback
        // is never called.
        if (context == null) {
            return;
        }
        // Consent is reported on every call, ahead of building the client below.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);

        //释放之前的定位客户端
        if (mLocationClient != null) {
            // The earlier client is stopped and destroyed so its listener no longer delivers
            // results before a new client takes its place.
            stopLocation();
            destroyLocation();
            mLocationClient = null;
        }
        //声明AMapLocationClient类对象
        try {
            // If construction throws, the error is logged and mLocationClient stays null, so no
            // listener is set, nothing starts and the callback is never called.
            mLocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance().e("Location", "初始化高德Client失败：" + e.getMessage());
        }
        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置定位监听
        if (mLocationClient != null) {
            //设置定位回调监听
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // Each SDK result is copied into a new LocationInfo that replaces the shared
                    // field, keeping AMap's own error code and location type.
                    locationInfo = new LocationInfo(
                            LocationClientType.AMap,
                            amapLocation.getCountry(),// 国家信息
                            amapLocation.getProvince(),// 获取省信息
                            amapLocation.getCity(),// 城市信息
                            amapLocation.getDistrict(),// 城区信息
                            amapLocation.getStreet(),// 街道信息
                            amapLocation.getStreetNum(),// 街道门牌号信息
                            amapLocation.getLocationDetail(),// 定位详细信息
                            amapLocation.getErrorInfo(),// 错误信息
                            amapLocation.getErrorCode(),// 获取错误码
                            amapLocation.getAddress(),// 地址
                            amapLocation.getAoiName(),// 获取当前定位点的AOI信息
                            amapLocation.getLatitude(), // 获取纬度
                            amapLocation.getLongitude(), // 获取经度
                            amapLocation.getSpeed(),
                            amapLocation.getAccuracy(),
                            amapLocation.getAltitude(),
                            amapLocation.getLocationType());
                    // Error code 0 means success here; any other value is only logged, and the
                    // callback below still runs with the failed result.
                    if (locationInfo.getErrorCode() != 0) {
                        LogUtils.getInstance().e("Location", "获取定位信息失败 errorCode:" + locationInfo.getErrorCode() + ", errorInfo:" + locationInfo.getErrorInfo());
                    } else {
                        //保存到sp中
                        context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit()
                                .putString("Longitude", locationInfo.getLongitude() + "")
                                .putString("Latitude", locationInfo.getLatitude() + "")
                                .apply();
                        LogUtils.getInstance().i("Location", "获取到定位信息：" + locationInfo.getAddress() + "(" + locationInfo.getLongitude() + ", " + locationInfo.getLatitude() + ")", true);
                    }

                    // Called for success and failure alike, so receivers must check the error
                    // code.
                    callback.onFinish(locationInfo);
                }
            });
        }
        //设置定位参数
        if (mLocationOption != null) {
            // 设置定位模式为高精度
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置只定位一次
            mLocationOption.setOnceLocation(true);
            // 给定位客户端对象设置定位参数
            if (mLocationClient != null) {
                // The option is attached after the one-shot flag is set, so the client performs a
                // single fix.
                mLocationClient.setLocationOption(mLocationOption);
                // 启动定位
                if (mLocationClient != null) {
                    mLocationClient.startLocation();
                }
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Does nothing when no client exists, e.g. before the first locateOnce or after
        // destroyLocation.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    @Override
    public void destroyLocation() {
        // Destroys the SDK client and drops the reference so the next locateOnce builds a new one;
        // a second call does nothing.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }


}
