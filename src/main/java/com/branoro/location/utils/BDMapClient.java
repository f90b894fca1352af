/*
 * Runs a single Baidu location fix and maps the SDK result into a LocationInfo that is handed to
 * the caller's callback. locateOnce records privacy consent, stops any client from an earlier
 * call, builds a fresh client and option, registers a listener and starts the client. The listener
 * stops that client after each delivered result. Results with location type 61 or 161 are
 * rewritten to error code 0 and their coordinates are saved as strings into the LOCATION shared
 * preferences, so callers see the same success code as on the AMap path. Diagnostic messages
 * update the shared locationInfo field inherited from BaseMapClient.
 */
package com.branoro.location.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.branoro.location.entity.LocationCallback;
import com.branoro.location.entity.LocationClientType;
import com.branoro.location.entity.LocationInfo;
import com.branoro.uclean_log_library.LogUtils;

/**
 * @Description: 百度Utils
 */
public class BDMapClient extends BaseMapClient {

    private static final String TAG = "BaiduMapUtils";

    /**
     * Client of the latest locateOnce call; it is replaced on each call and cleared by
     * destroyLocation.
     */
    public LocationClient bLocationClient = null;
    public LocationClientOption bLocationOption = null;

    /**
     * Created lazily by getInstance; volatile so the unlocked first read sees a fully built
     * instance.
     */
    private static volatile BDMapClient bdMapClient;

    /**
     * Double-checked lazy creation under the LocationUtils.class lock; the second null test keeps
     * racing threads from creating two instances.
     */
    public static BDMapClient getInstance() {
        if (bdMapClient == null) {
            synchronized (LocationUtils.class) {
                if (bdMapClient == null) {
                    bdMapClient = new BDMapClient();
                }
            }
        }
        return bdMapClient;
    }

    public BDMapClient() {
    }

    /**
     * 初始化定位sdk
     *
     * @param context  上下文
     * @param callback 回调
     */
    @Override
    public void locateOnce(Context context, LocationCallback callback) {
        // With no context nothing is started and the callback is never called.
        if (context == null) {
            return;
        }
        // Consent is set on the SDK on every call, before the client is built.
        LocationClient.setAgreePrivacy(true);

        //停止并释放之前的定位客户端
        if (bLocationClient != null) {
            // The earlier client is stopped so it ends its request before the reference is
            // replaced.
            bLocationClient.stop();
            bLocationClient = null;
        }
        //声明LocationClient类对象
        try {
            // On failure the error is logged and bLocationClient stays null, so nothing is started
            // and the callback is never called.
            bLocationClient = new LocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance().e("Location", "初始化百度Client失败：" + e.getMessage());
        }
        //声明LocationClientOption对象
        bLocationOption = new LocationClientOption();
        // Address lookup is turned on because the listener copies country, city, street and
        // address fields from the result.
        bLocationOption.setIsNeedAddress(true);
        // 设置坐标类型
        bLocationOption.setCoorType("GCJ02");
        //设置是否使用gps
        bLocationOption.setOpenGnss(true);
        //设置是否在stop的时候杀死定位进程
        bLocationOption.setIgnoreKillProcess(false);
        //设置wifi缓存超时时间，5分钟
        bLocationOption.setWifiCacheTimeOut(5 * 60 * 1000);
        // The option is applied here and applied again after the one-shot flag is set below, so
        // the final settings reach the client before start.
        if (bLocationClient != null) {
            bLocationClient.setLocOption(bLocationOption);
        }
        //设置定位监听
        if (bLocationClient != null) {
            // Captured so the listener stops the client that produced the result, even after a
            // later locateOnce has replaced bLocationClient.
            final LocationClient client = bLocationClient;
            //设置定位回调监听
            bLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // AOI is passed as null and the location type as -1; the Baidu location type
                    // fills the error code slot and the radius fills the accuracy slot.
                    locationInfo = new LocationInfo(
                            LocationClientType.BDMap,
                            bdLocation.getCountry(),// 国家信息
                            bdLocation.getProvince(),// 获取省信息
                            bdLocation.getCity(),// 城市信息
                            bdLocation.getDistrict(),// 城区信息
                            bdLocation.getStreet(),// 街道信息
                            bdLocation.getStreetNumber(),// 街道门牌号信息
                            bdLocation.getLocationDescribe(),// 定位详细信息
                            bdLocation.getLocTypeDescription(),// 错误信息
                            bdLocation.getLocType(),// 获取错误码
                            bdLocation.getAddress().address,// 地址
                            null,// 获取当前定位点的AOI信息
                            bdLocation.getLatitude(), // 获取纬度
                            bdLocation.getLongitude(), // 获取经度
                            bdLocation.getSpeed(),// 定位速度
                            bdLocation.getRadius(), // 定位精准度
                            bdLocation.getAltitude(), // 高度
                            -1 // 定位类型
                    );

                    // 61、161 视为定位成功，错误码统一置为0
                    if (locationInfo.getErrorCode() != 61 && locationInfo.getErrorCode() != 161) {
                        // Any other code is kept as it is and only logged; the callback below
                        // still runs with it.
                        LogUtils.getInstance().e("Location", "获取定位信息失败 errorCode:" + locationInfo.getErrorCode() + ", errorInfo:" + locationInfo.getErrorInfo());
                    } else {
                        // Rewriting the code to 0 makes success match the AMap path, e.g. 161
                        // becomes 0 before the callback and before the map is built by
                        // LocationUtils.
                        locationInfo.setErrorCode(0);
                        //保存到sp中
                        context.getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit()
                                .putString("Longitude", locationInfo.getLongitude() + "")
                                .putString("Latitude", locationInfo.getLatitude() + "")
                                .apply();
                        LogUtils.getInstance().i("Location", "获取到定位信息：" + locationInfo.getAddress() + "(" + locationInfo.getLongitude() + ", " + locationInfo.getLatitude() + ")", true);
                    }
                    // The callback runs for failure and success alike, and the client is then
                    // stopped so this one-shot request ends.
                    callback.onFinish(locationInfo);
                    client.stop();
                }

                @Override
                public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
                    // A diagnostic can arrive before any result, while no LocationInfo exists yet;
                    // in that case it is only logged.
                    if (locationInfo == null) {
                        LogUtils.getInstance().e("Location", "获取定位信息失败 errorCode:" + locType + ", errorInfo:" + diagnosticMessage);
                        return;
                    }
                    // Otherwise the diagnostic overwrites the code and message of the latest
                    // result, which may already have been passed to a callback; the callback is
                    // not called again.
                    locationInfo.setErrorCode(locType);
                    locationInfo.setErrorInfo(diagnosticMessage);
                    LogUtils.getInstance().e("Location", "获取定位信息失败 errorCode:" + locationInfo.getErrorCode() + ", errorInfo:" + locationInfo.getErrorInfo());
                }
            });
        }
        //设置定位参数
        if (bLocationOption != null) {
            // 设置只定位一次
            bLocationOption.setOnceLocation(true);
            // 给定位客户端对象设置定位参数
            if (bLocationClient != null) {
                // Applied again so the one-shot flag takes effect before start.
                bLocationClient.setLocOption(bLocationOption);
                // 启动定位
                if (bLocationClient != null) {
                    bLocationClient.start();
                }
            }
        }
    }

    /**
     * 销毁定位
     */
    @Override
    public void destroyLocation() {
        // Stops a running client, then clears the reference.
        if (this.bLocationClient != null) {
            this.bLocationClient.stop();
        }
        this.bLocationClient = null;
    }
}
