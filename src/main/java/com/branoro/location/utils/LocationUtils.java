/*
 * Picks the AMap or Baidu client according to clientType, runs a one-shot location through it and
 * hands the caller the result as a nested map. locateOnce caches the returned LocationInfo, so
 * initLocationInfo can rebuild the same map later. getLocationInfoMap places errorMessage, a
 * string errorCode and a result map of address fields and coordinates in the outer map.
 * isLocationEnabled reads the system location setting, apart from any client.
 */
package com.branoro.location.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.branoro.location.entity.LocationCallback;
import com.branoro.location.entity.LocationClientType;
import com.branoro.location.entity.LocationInfo;
import com.branoro.location.entity.LocationMapCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 地图定位Utils
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    /**
     * Created lazily by getInstance; volatile so the unlocked first read sees a fully built
     * instance.
     */
    private static volatile LocationUtils locationUtils;
    public LocationInfo locationInfo;
    /**
     * Chooses the backend for the next locateOnce; changing it does not stop a client started
     * earlier.
     */
    public LocationClientType clientType = LocationClientType.AMap;
    private BaseMapClient client;

    /**
     * Double-checked lazy creation: the second null test inside the lock keeps racing threads from
     * creating two instances.
     */
    public static LocationUtils getInstance() {
        if (locationUtils == null) {
            synchronized (LocationUtils.class) {
                if (locationUtils == null) {
                    locationUtils = new LocationUtils();
                }
            }
        }
        return locationUtils;
    }

    /**
     * 定位
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void locateOnce(Context context, LocationMapCallback callback) {
        // With no context nothing is started and the callback is never called.
        if (context == null) {
            return;
        }
        client = null;
        // Any value other than AMap, which here means BDMap, selects the Baidu client.
        if (clientType == LocationClientType.AMap) {
            client = AMapClient.getInstance();
        } else {
            client = BDMapClient.getInstance();
        }
        client.locateOnce(context, new LocationCallback() {
            @Override
            public void onFinish(LocationInfo locationInfo) {
                // Caches the result so initLocationInfo can return the same map later without
                // locating again.
                LocationUtils.this.locationInfo = locationInfo;
                callback.onFinish(getLocationInfoMap(LocationUtils.this.locationInfo));
            }
        });
    }

    /**
     * 获取当前定位信息的Map
     *
     */
    public Map<String, Object> initLocationInfo() {
        // Before any location has finished, this returns the empty-result map with errorCode "-1".
        return getLocationInfoMap(locationInfo);
    }

    /**
     * 获取定位信息的Map
     *
     */
    public Map<String, Object> getLocationInfoMap(LocationInfo locationInfo) {
        // A null result gives only errorMessage and errorCode "-1", with no result key, so callers
        // must check errorCode before reading result.
        if (locationInfo == null) {
            Map<String, Object> localInfoMap = new HashMap<>();
            localInfoMap.put("errorMessage", "定位信息为空");
            localInfoMap.put("errorCode", "-1");
            return localInfoMap;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("country", locationInfo.getCountry());// 国家信息
        paramMap.put("province", locationInfo.getProvince());// 获取省信息
        paramMap.put("city", locationInfo.getCity());// 城市信息
        paramMap.put("district", locationInfo.getDistrict());// 城区信息
        paramMap.put("street", locationInfo.getStreet());// 街道信息
        paramMap.put("streetNum", locationInfo.getStreetNum());// 街道门牌号信息
        paramMap.put("locationDetail", locationInfo.getLocationDetail());// 定位详细信息
        paramMap.put("address", locationInfo.getAddress());// 地址
        // aoiName is null for Baidu results, because BDMapClient passes null for it.
        paramMap.put("aoiName", locationInfo.getAoiName());// 获取当前定位点的AOI信息
        paramMap.put("latitude", locationInfo.getLatitude()); // 获取纬度
        paramMap.put("longitude", locationInfo.getLongitude()); // 获取经度
        paramMap.put("speed", locationInfo.getSpeed()); // 获取当前速度
        paramMap.put("accuracy", locationInfo.getAccuracy()); // 获取当前定位结果的精度
        paramMap.put("altitude", locationInfo.getAltitude()); // 获取当前位置的海拔高度
        paramMap.put("verticalAccuracy", 0); // 垂直精度，固定为0
        paramMap.put("horizontalAccuracy", 0); // 水平精度，固定为0
        paramMap.put("locationType", locationInfo.getLocationType()); // 获取定位类型

        Map<String, Object> localInfoMap = new HashMap<>();
        localInfoMap.put("errorMessage", locationInfo.getErrorInfo()); // 错误信息
        // The code is turned into text, e.g. 0 becomes "0", matching the "-1" string used in the
        // null case.
        localInfoMap.put("errorCode", locationInfo.getErrorCode() + "");// 错误码
        localInfoMap.put("result", paramMap); // 定位结果

        return localInfoMap;
    }

    /**
     * 定位信息是否可用
     *
     * @param context 上下文
     */
    public boolean isLocationEnabled(Context context) {
        // On API 19 and above the LOCATION_MODE setting is read; older releases treat any
        // non-empty list of allowed providers as enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return android.provider.Settings.Secure.getInt(context.getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_MODE) != android.provider.Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting counts as disabled.
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
    }

}
