/*
 * Gathers device, screen, app and network details and builds the request body and headers for
 * fetching adverts. It also parses advert responses for splash, home, order and mine placements.
 * The user agent, density text and operator type computed here are passed back in as arguments to
 * getAdvertInfoRequestBody, so callers must obtain them first. Whether androidId is read depends
 * on AllStatics.isAllowGetDeviceInfo, and userId is added only when AllStatics.userInfo is set.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.entity.HomeAdvertInfo;
import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.MineAdvertInfo;
import com.branoro.vm.washer.entity.OrderAdvertInfo;
import com.branoro.vm.washer.ui.model_interface.MainApplicationModelInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplicationModel implements MainApplicationModelInterface {

    @Override
    public String getUserAgent(Context context) {
        String userAgent = "";
        try {
            // Any exception from the WebView user agent falls back to the JVM http.agent system
            // property, which can itself be null.
            userAgent = WebSettings.getDefaultUserAgent(context);
        }catch (Exception e){
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    @Override
    public String getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The freshly built DisplayMetrics is replaced by the application's own metrics. The
        // result is the density as text, so 2.75 gives "2.75".
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return "" + dm.density;
    }

    @Override
    public int getOperatorType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorString = telephonyManager.getSimOperator();
        if (operatorString != null) {
            if (operatorString.equals("46000") || operatorString.equals("46002") || operatorString.equals("46007")) {
                 //中国移动
              return 1;
            } else if (operatorString.equals("46001")) {
                 //中国联通
                return 3;
            } else if (operatorString.equals("46003")) {
                //中国电信
                return 2;
            }
        }
        return 0;
    }

    @Override
    public Map<String, Object> getAdvertInfoRequestBody(Context context, String ua, String oaid, String mac, String abdensity, int operatorType, int advertType) {
        // w and h are the default display's size in pixels, as reported by Display.getSize. They
        // are used for both the screen and placement sections below.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenPoi = new Point();
        display.getSize(screenPoi);
        int w = screenPoi.x;
        int h = screenPoi.y;

        Map<String, Object> body = new HashMap<>();
        Map<String, Object> device = new HashMap<>();
        device.put("type", 1);
        device.put("osType", 1);
        device.put("osVersion", DeviceUtils.getInstance().getSystemVersion());
        device.put("idfa", ""); /* 苹果用的 */
        // The imei key is filled from the oaid argument.
        device.put("imei", oaid);

        // androidId is read only when device-info collection is allowed, and a disallowed read
        // sends an empty string. A SecurityException while reading leaves the key out entirely.
        if (AllStatics.isAllowGetDeviceInfo) {
            try {
                device.put("androidId", DeviceUtils.getInstance().getIdentifierId(context));
            } catch (SecurityException e) {
            }
        } else {
            device.put("androidId", "");
        }
        device.put("mac", mac);
        device.put("brand", DeviceUtils.getInstance().getDeviceBrand());
        device.put("model", DeviceUtils.getInstance().getSystemModel());
        Map<String, Object> screen = new HashMap<>();
        screen.put("width", w);
        screen.put("height", h);
        screen.put("orientation", 0);
        screen.put("density", abdensity);
        device.put("screen", screen);

        Map<String, Object> app = new HashMap<>();
        app.put("name", context.getString(R.string.app_name));
        app.put("packageName", "com.branoro.vm.washer");
        app.put("version", getAppVersion(context));

        Map<String, Object> network = new HashMap<>();
        network.put("ip", NetworkUtils.getInstance().IP);
        network.put("connectionType", NetworkUtils.getInstance().getAPNType(context));
        network.put("operatorType", operatorType);

        Map<String, Object> placement = new HashMap<>();
        placement.put("width", w);
        // Placement height is width plus half of it with integer division. For example, w=1080
        // gives 1080+540=1620, and w=1081 gives 1081+540=1621.
        placement.put("height", w + w/2);

        Map<String, Object> geo = new HashMap<>();
        geo.put("coordinateType", 1);

        // userId is sent as text and left out when userInfo is null.
        if (AllStatics.userInfo != null) {
            body.put("userId", "" + AllStatics.userInfo.getLbUserId());
        }

        body.put("userAgent", ua); /* 标识，User-Agent */
        body.put("device", device);
        body.put("app", app);
        body.put("network", network);
        body.put("placement", placement);
        body.put("geo", geo);
        body.put("category", advertType);
        // includeApp repeats the AllStatics.supportInstallMnet flag.
        body.put("includeApp", AllStatics.supportInstallMnet);

        return body;
    }

    @Override
    public Map<String, String> getAdvertInfoHeadersMap(Context context, String ua) {
        // Only the User-Agent header is set.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", ua);
        return headers;
    }

    @Override
    public SplashAdvertInfo initAdvertInfo(JSONObject object) {
        // A null object or a missing "data" key gives null.
        if(null != object){
            try {
                 return new Gson().fromJson(object.getString("data"),SplashAdvertInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Looks up this app's own package and returns its versionName.
     */
    public  String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName; // 版本名
    }

    @Override
    public List<HomeAdvertInfo.HomeBean> initHomeAdvertInfo(JSONObject object) {
        try {
            // "data" must be a JSON object that holds a "home" array; a missing key returns null.
            JSONObject jsonObject_data = (JSONObject) object.get("data");
            String homeArray = jsonObject_data.getString("home");
            return new Gson().fromJson(homeArray,new TypeToken<List<HomeAdvertInfo.HomeBean>>(){}.getType());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public List<OrderAdvertInfo.OrderBean> initOrderAdvertInfo(JSONObject object) {
        try {
            // Same pattern, reading the list from data's "order" key.
            JSONObject jsonObject_data = (JSONObject) object.get("data");
            String orderArray = jsonObject_data.getString("order");
            return new Gson().fromJson(orderArray,new TypeToken<List<OrderAdvertInfo.OrderBean>>(){}.getType());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public List<MineAdvertInfo.MineBean> initMineAdvertInfo(JSONObject object) {
        try {
            // Same pattern, but the mine placement list is read from data's "admin" key.
            JSONObject jsonObject_data = (JSONObject) object.get("data");
            String mineArray = jsonObject_data.getString("admin");
            return new Gson().fromJson(mineArray,new TypeToken<List<MineAdvertInfo.MineBean>>(){}.getType());
        } catch (JSONException e) {
            return null;
        }
    }
}
