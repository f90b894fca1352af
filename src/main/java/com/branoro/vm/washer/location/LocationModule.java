/*
 * Answers a script's location request with a one-shot fix and passes the resulting map to the JS
 * callback. On a call where the stored "reported" flag is not yet set, it also sends the device's
 * LocationManager provider list to the tracking log.
 */
package com.branoro.vm.washer.location;

import android.content.Context;
import android.location.LocationManager;

import com.branoro.location.entity.LocationMapCallback;
import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class LocationModule extends WXModule {

    @JSMethod(uiThread = false)
    public void getCurrentLocation(Map<String,Object> params, final JSCallback callback) {
        LocationUtils.getInstance().locateOnce(mWXSDKInstance.getContext().getApplicationContext(), new LocationMapCallback() {
            @Override
            public void onFinish(Map<String, Object> map) {
                // invoke delivers a single answer per request, which matches locateOnce reporting
                // one result.
                callback.invoke(map);
            }
        });

        // The report runs after the location request has been started, and any failure is
        // swallowed, so it can never change the location answer.
        try {
            SharedPreferencesUtils utils = new SharedPreferencesUtils(mWXSDKInstance.getContext().getApplicationContext(), "REPORT_LOCATION_MANAGER");
            // The flag lives in the "REPORT_LOCATION_MANAGER" preferences. Once set to true, later
            // calls skip the report, so the list is sent at most once per stored flag.
            if(!Boolean.valueOf(utils.getBoolean("reported"))){
                List<String> allProviders = ((LocationManager)mWXSDKInstance.getContext().getSystemService(Context.LOCATION_SERVICE)).getAllProviders();
                Map attrs = new HashMap();
                attrs.put("providers", allProviders);
                UjingLogUtils.getInstance().trackInfo("LocationManager Providers", attrs);
                utils.putBoolean("reported", true);
            }
        } catch (Exception e) {
        }
    }

    public void sendDataToWeex(WXSDKInstance instance, String eventId, Map<String,Object> callbackMap){
        instance.fireGlobalEventCallback(eventId, callbackMap);
    }
}
