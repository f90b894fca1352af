/*
 * Collects device, screen, network and app facts through one shared instance and bundles them into
 * a single map. IMEI, MAC address and ANDROID_ID are read once and kept in instance fields. The
 * MAC lookup first walks the network interfaces for the first non-loopback IPv4 address.
 * getAllDeviceInfo calls the individual getters: it adds screen entries only when an Activity is
 * given, Context-based entries only when a Context is given, and then keeps the map for
 * getCachedDeviceInfo. Hidden system properties are read by reflection, and failures become null,
 * a default value or false.
 */
package com.branoro.uclean_device_library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 设备工具类
 */
public class DeviceUtils {

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance never sees a
     * partly built instance.
     */
    private static volatile DeviceUtils deviceUtils;
    private boolean isDebug = true;
    /**
     * Evaluated once per instance from isDebug's initial value, which is true, so it holds
     * "development"; assigning isDebug afterwards would not change it.
     */
    private final String environment = isDebug ? "development" : "production";
    /**
     * Null until getAllDeviceInfo first runs; after that it holds the last map that method built.
     */
    private Map<String, Object> cachedDeviceInfo;

    private boolean uploadLog = true;
    /**
     * These caches start empty, and each getter reads the system again for as long as its cache is
     * empty.
     */
    private String mIdentifiderId = "";     //ANDROID_ID
    private String mImei = "";              //IMEI
    private String mMacAddr = "";           //Mac

    /**
     * 使用双重检查锁模式做法，保证两次空检查情况
     *
     * @return 单例
     */
    public static DeviceUtils getInstance() {

        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (deviceUtils == null) {
            synchronized (DeviceUtils.class) {
                if (deviceUtils == null) {

                    deviceUtils = new DeviceUtils();
                }
            }
        }
        return deviceUtils;
    }

    public Map<String, Object> getCachedDeviceInfo() {
        return cachedDeviceInfo;
    }

    /**
     * 获取IMEI码
     *
     * @param con 上下文
     * @return IMEI
     */
    public String getImei(Context con) {

        // A failed or null read leaves mImei empty, so the lookup is retried on the next call
        // instead of the failure being cached.
        if (!TextUtils.isEmpty(mImei)) {
            return mImei;
        }
        String imei = null;
        //  Android  10.0，需要申请仅设备所有者访问权限
        try {
            // Any exception here, such as a denied permission or a null context, is printed and
            // swallowed, and null is returned.
            TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
            mImei = imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;

    }

    /**
     * 获取Mac地址
     *
     * @return 成功返回Mac地址，失败返回 "02:00:00:00:00:00"
     */
    public String getMac() {
        // Only a successful lookup is cached; the fallback value is returned but not stored, so
        // later calls try again.
        if (!TextUtils.isEmpty(mMacAddr)) {
            return mMacAddr;
        }
        String strMacAddr = "02:00:00:00:00:00";
        try {
            InetAddress ip = getLocalInetAddress();
            // If no address was found, or the interface reports no hardware address, the resulting
            // exception is caught and the fallback is returned.
            byte[] b = NetworkInterface.getByInetAddress(ip)
                    .getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                String str = Integer.toHexString(b[i] & 0xFF);
                // Pads single-digit bytes: 0 + str is string concatenation, so byte 0x0A gives "a"
                // and then "0a"; bytes {0x0A, 0xFF} end as "0A:FF" after the uppercase below.
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString().toUpperCase();
            mMacAddr = strMacAddr;
        } catch (Exception e) {

        }
        return strMacAddr;
    }

    /**
     * 获取手机唯一id
     *
     * @param context 上下文
     * @return 手机唯一id
     */
    public String getDeviceId(Context context) {
        String macAddress = getMac();
        // getMac falls back to a non-empty default, so this zero string is reached only when a
        // zero-length hardware address yields an empty result.
        if (!TextUtils.isEmpty(macAddress)) return macAddress;
        return "0000000000000000";
    }

    /**
     * 获取APP的系统语言
     *
     * @return 语言地区
     */
    public String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统版本
     *
     * @return 版本名称
     */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取系统手机型号
     *
     * @return 版本型号
     */
    public String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统 device
     *
     * @return 系统 device
     */
    public String getSystemDevice() {
        return Build.DEVICE;
    }

    /**
     * 获取出厂品牌
     *
     * @return 出厂品牌
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取硬件名称
     *
     * @return 硬件名称
     */
    public String getDeviceBoard() {
        return Build.BOARD;
    }

    /**
     * 获取厂商
     *
     * @return 厂模型商
     */
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }


    /**
     * 获取屏幕宽度
     *
     * @param act 上下文
     * @return 宽度
     */
    @SuppressLint("Range")
    public int getScreenWidth(Activity act) {
        Rect rect = new Rect();
        // Without an activity, window manager or display the rect stays all zero, so 0 is
        // returned.
        if (act != null && act.getWindowManager() != null && act.getWindowManager().getDefaultDisplay() != null) {
            act.getWindowManager().getDefaultDisplay().getRectSize(rect);
        }
        // getRectSize fills the rect with left at 0, so right equals the width in pixels.
        return rect.right;
    }

    /**
     * 获取内容高度
     *
     * @param act 上下文
     * @return 高度
     */
    @SuppressLint("Range")
    public int getScreenHeight(Activity act) {
        Rect rect = new Rect();
        if (act != null && act.getWindowManager() != null && act.getWindowManager().getDefaultDisplay() != null) {
            act.getWindowManager().getDefaultDisplay().getRectSize(rect);
        }
        // Top is 0 as well, so bottom equals the height in pixels.
        return rect.bottom;
    }

    /**
     * 获取屏幕密度
     *
     * @param context 上下文
     * @return densityDpi
     */
    public int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 获取虚拟导航高度
     *
     * @param context 上下文
     * @return 导航栏高度，单位px
     */
    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        //获取虚拟导航栏高度
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度，单位px
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    public boolean wifiEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Checks the active network's type, not whether the radio is on: with no active network,
        // or an active mobile network, the result is false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /*蓝牙是否开启*/
    public boolean bluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without an adapter reports false instead of failing.
        boolean enabled = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        return enabled;
    }

    /**
     * @param context 上下文
     * @return 版本名称
     */
    public String getAppVersionName(Context context) {
        //包管理器第一次获取包的引用必须是靠包名去获取
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;//返回版本名称
    }

    /**
     * 获取APP 版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public int getAppVersionCode(Context context) {
        //包管理器第一次获取包的引用必须是靠包名去获取
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;//返回版本号码
    }

    /**
     * 获取环境参数
     *
     * @return 环境参数
     */
    public String getEnvironment() {
        return environment;
    }

    /*获取 ANDROID_ID*/
    public String getIdentifierId(Context con) {
        // Cached only once a non-empty value is read; an empty or null result is fetched again on
        // the next call.
        if (TextUtils.isEmpty(mIdentifiderId)) {
            mIdentifiderId = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
            LogUtils.getInstance().d("fcx", "androidid：" + mIdentifiderId);
        }
        return mIdentifiderId;

    }

    /**
     * 获取经纬度
     *
     * @param con 上下文
     * @return {经度, 纬度}
     */
    public String[] getLocation(Context con) {
        if (con != null) {
            SharedPreferences sharedPreferences = con.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
            // Longitude comes first. Either value defaults to the string "0" when it was never
            // saved, and null is returned only for a null context.
            String[] location = new String[]{
                    sharedPreferences.getString("Longitude", "0"),
                    sharedPreferences.getString("Latitude", "0")};
            return location;

        }
        return null;
    }


    public boolean getUploadLog() {
        return uploadLog;
    }

    public void setUploadLog(boolean uploadLog) {
        this.uploadLog = uploadLog;
    }

    /**
     * Each call builds a fresh map and replaces the cached one. Device and build facts are always
     * added; screen facts need an activity; network, version and location need a context; window
     * height and notch need both.
     */
    public Map<String, Object> getAllDeviceInfo(Activity activity, Context con) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", getImei(con));                              //imei
        map.put("system", getSystemVersion());                      //系统版本
        map.put("language", getSystemLanguage());                   //系统语言环境
        map.put("model", getSystemModel());                         //手机型号
        map.put("deviceName", getSystemDevice());                   //手机 device 信息
        map.put("brand", getDeviceBrand());                         //出厂品牌
        map.put("board", getDeviceBoard());                         //硬件信息
        map.put("deviceManufacturer", getDeviceManufacturer());     //手机厂商
        map.put("bluetoothEnabled", bluetoothEnabled());
        map.put("environment", getEnvironment());                   //环境参数
        map.put("isAndroid", true);                                 //是否为安卓
        map.put("isHarmony", isHarmonyOs());                         //是否为鸿蒙
        map.put("uploadLog", uploadLog);                            //是否上传日志
        // The systemProperty entry is added only for the two matched brands, and a failed read
        // stores the text "null" because of the "" + prefix.
        if (getDeviceBrand().equalsIgnoreCase("huawei") || getDeviceManufacturer().equalsIgnoreCase("huawei")) {
            map.put("systemProperty", "" + getSystemProperty("ro.build.version.emui"));                        //  系统属性信息，上传EMUI版本
        } else if (getDeviceBrand().equalsIgnoreCase("xiaomi") || getDeviceManufacturer().equalsIgnoreCase("xiaomi")) {
            map.put("systemProperty", "" + getSystemProperty("ro.miui.ui.version.name"));                   //  系统属性信息，上传MIUI版本
        }

        if (activity != null) {
            map.put("screenWidth", getScreenWidth(activity));           //内容宽度
            map.put("screenHeight", getScreenHeight(activity));         //内容高度
            // Holds the same value as screenWidth, since both come from getScreenWidth.
            map.put("windowWidth", getScreenWidth(activity));           //可用屏幕的宽度，低于或等于 screenWidth
            map.put("statusBarHeight", getStatusBarHeight(activity));   //状态栏的高度，单位px
        }

        if (con != null) {
            map.put("wifiEnabled", wifiEnabled(con));                   //wifi是否开启
            map.put("version", getAppVersionName(con));                 //app版本号
            String[] location = getLocation(con);
            if (location != null && location.length > 1) {
                //经度
                map.put("longitude", location[0]);
                //纬度
                map.put("latitude", location[1]);
            }
        }
        if (activity != null && con != null) {
            // Subtracts the navigation bar resource height from the display height, e.g. 2340 -
            // 126 gives 2214.
            map.put("windowHeight", getScreenHeight(activity) - getNavigationBarHeight(con));     //可用屏幕区域的高度
            map.put("isHasNotchScreen", IsHasNotchScreen.hasNotchScreen(activity, con));        //是否为刘海屏
        }
        this.cachedDeviceInfo = map;
        return map;
    }


    /**
     * 获取IP地址
     * <p>需要{@code <uses-permission android:name="android.permission.INTERNET"/>}</p>
     *
     * @return IP地址
     */
    public InetAddress getLocalInetAddress() {
        // Walks the interfaces in enumeration order and returns the first address that is not
        // loopback and has no ':' in its text, that is an IPv4 address; it returns null if none
        // matches or the listing fails.
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // A rejected address resets ip to null, so the outer loop does not stop on an
                    // interface whose last address was rejected.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }


    @SuppressLint("PrivateApi")
    public String getSystemProperty(String propName) {
        String line;
        try {
            // SystemProperties is a hidden platform class, so its static get(String) is reached by
            // reflection; for a static method the receiver passed to invoke is ignored.
            Class<?> sysProp = Class.forName("android.os.SystemProperties");
            Method get = sysProp.getDeclaredMethod("get", String.class);
            line = (String) get.invoke(sysProp, propName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure yields null rather than an exception.
            line = null;
        }
        return line;
    }

    public boolean isHarmonyOs() {
        try {
            // Reads the OS brand through a vendor class by reflection; a missing class or method,
            // or a null brand, is caught as a Throwable and counts as false.
            final Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            final Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public String getHarmonyVersion() {
        // Returns the empty string when the property is missing, empty or unreadable.
        return getProp("hw_sc.build.platform.version", "");
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi", "BlockedPrivateApi"})
    private String getProp(String property, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            String value = (String) getMethod.invoke(clazz, property);
            // Null and empty both fall back to defaultValue, so the result is null only when the
            // caller passes null.
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
