/*
 * Collects analytics records into two in-memory queues, behaviour events and levelled logs, and a
 * Timer periodically posts a snapshot of both to the log server together with a user and device
 * block from getCommonData. Each track call builds a map (timestamp, name, level or event id,
 * payload) and appends it to a queue, while Weex arrays are appended unchanged. drainAndPost is
 * synchronized, so timer ticks and forcePostLogs run one at a time, and it removes only as many
 * head entries as it posted. Error logs, API errors and trackDebugAliyun also post at once through
 * postAliyunLog with the block from getAliyunLogCommonData. Every queue post first checks
 * DeviceUtils getUploadLog.
 */
package com.branoro.uclean_net_library;

import com.alibaba.fastjson.JSONArray;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * desc   : 埋点日志统计 (单例)
 */
public class UjingLogUtils {
    /**
     * Only used as the tag when postToServe logs a failed upload.
     */
    private String TAG = "UjingLogUtils";
    private Timer logTimer;
    /**
     * Default 10000 ms, used by the constructor; setLogTimerInterval replaces it when the interval
     * changes.
     */
    private int logTimerInterval = 10000; //定时日志重新创建时间 毫秒
    /**
     * Volatile so a thread that reads a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile UjingLogUtils logUtils;
    /**
     * Sent as "uid" in the queued upload and as "logId" in the immediate uploads; it stays null
     * until a caller assigns it.
     */
    public String lbUserId; //用户id
    public String userMobile;

    /**
     * Copy-on-write lists let track calls append from any thread while drainAndPost copies them;
     * elements are Maps built here or raw Weex JSON items.
     */
    private CopyOnWriteArrayList<Object> events = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Object> logs = new CopyOnWriteArrayList<>();

    /**
     * Level strings stored under "lgl" in each queued log record.
     */
    public final static String DEBUG = "debug";
    public final static String INFO = "info";
    public final static String WARN = "warn";
    public final static String ERROR = "error";

    /**
     * 单例(双重检测)
     */
    public static UjingLogUtils getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (logUtils == null) {
            synchronized (UjingLogUtils.class) {
                if (logUtils == null) {
                    logUtils = new UjingLogUtils();
                }
            }
        }
        return logUtils;
    }

    /**
     * The timer starts as soon as an instance exists, ticking every 10 s by default.
     */
    public UjingLogUtils() {
        createLogTimer(logTimerInterval);
    }

    /**
     * @param isUploadLog   是否需要上传日志 true 开启 false 关闭
     * @param interval 间隔时间 1000ms=1s
     */
    public void setLogTimerInterval(boolean isUploadLog, int interval) {
        // The timer is rebuilt only when the interval differs or no timer is running, so
        // setLogTimerInterval(true, 10000) on a fresh instance does nothing and (true, 5000)
        // replaces it; false stops ticking, but entries keep queuing.
        if (isUploadLog) {
            if (interval != logTimerInterval || logTimer == null) {
                logTimerInterval = interval;
                createLogTimer(logTimerInterval);
            }
        } else {
            if (logTimer != null) {
                logTimer.cancel();
                logTimer = null;
            }
        }
    }

    /**
     * 手动上传上报的数据
     */
    public void forcePostLogs () {
        // The device-level switch is checked separately from the timer, so a forced post respects
        // it even while the timer is running.
        boolean isUploadLog = DeviceUtils.getInstance().getUploadLog();
        if (!isUploadLog) {
            return;
        }
        // Cheap pre-check without the lock; drainAndPost repeats it inside the lock.
        if (!events.isEmpty() || !logs.isEmpty()) {
            drainAndPost();
        }
    }

    // 上传当前列队快照, 只移除已上传的条目
    private synchronized void drainAndPost() {
        // Another thread may have drained the queues between the caller's check and acquiring the
        // lock.
        if (events.isEmpty() && logs.isEmpty()) {
            return;
        }
        // Posting copies keeps entries appended during the post out of this upload.
        CopyOnWriteArrayList<Object> postedEvents = new CopyOnWriteArrayList<>(events);
        CopyOnWriteArrayList<Object> postedLogs = new CopyOnWriteArrayList<>(logs);
        postToServe(postedEvents, postedLogs);
        // Appends go only to the tail and removal happens only here under the lock, so the first N
        // entries are exactly the posted ones: with 3 posted and 2 added meanwhile, removing 3
        // leaves the 2 new ones queued.
        for (int i = 0; i < postedEvents.size(); i++) {
            events.remove(0);
        }
        for (int i = 0; i < postedLogs.size(); i++) {
            logs.remove(0);
        }
    }

    // 创建定时日志处理
    private void createLogTimer(int interval) {
        // Cancelling first keeps one timer posting at a time when the interval changes.
        if (logTimer != null) {
            logTimer.cancel();
            logTimer = null;
        }
        logTimer = new Timer();

        // 定时检测列队日志是否有值 有值才调用
        // 无值直接跳过
        TimerTask task = new TimerTask() {
            public void run() {
                boolean isUploadLog = DeviceUtils.getInstance().getUploadLog();
                if (!isUploadLog) {
                    return;
                }
                if (events.isEmpty() && logs.isEmpty()) {
                    return;
                }
                drainAndPost();
            }
        };

        // First tick after 1 ms, then fixed-delay ticks every interval milliseconds.
        logTimer.schedule(task, 1, interval);
    }

    /**
     * 页面信息
     */
    public void trackInfo(String logName, Map<String, Object> data) {
        trackLog(logName, INFO, data);
    }


    /**
     * 页面信息
     */
    public void trackInfo(String logName, Object... data) {
        HashMap<String, Object> _data = getData(data);
        if (_data != null) {
            trackInfo(logName, _data);
        }
    }

    // 键值对数组转 Map
    private HashMap<String, Object> getData(Object[] data) {
        try {
            // A null or odd-length array returns null, and the vararg callers then drop the
            // record; an empty array gives an empty map, so the record is still logged.
            if (data == null || data.length % 2 == 1) {
                return null;
            }
            HashMap<String, Object> temp = new HashMap<>();
            for (int i = 0; i < data.length; i += 2) {
                // Keys are stringified, so a null key becomes "null"; a repeated key keeps its
                // last value. Example: ("a", 1, "b", 2) gives {a=1, b=2}.
                temp.put("" + data[i], data[i + 1]);
            }
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 页面deBug
     */
    public void trackDebug(String logName, Map<String, Object> data) {
        trackLog(logName, DEBUG, data);
    }

    /**
     * 页面deBug
     */
    public void trackDebug(String logName, Object... data) {
        HashMap<String, Object> _data = getData(data);
        if (_data != null) {
            trackDebug(logName, _data);
        }
    }

    /**
     * 页面WARN
     */
    public void trackWarn(String logName, Map<String, Object> data) {
        trackLog(logName, WARN, data);
    }

    /**
     * 页面WARN
     */
    public void trackWarn(String logName, Object... data) {
        HashMap<String, Object> _data = getData(data);
        if (_data != null) {
            trackWarn(logName, _data);
        }
    }

    /**
     * 页面 ERROR
     */
    public void trackError(String logName, Map<String, Object> data) {
        trackLog(logName, ERROR, data);

        // 同时上传到阿里云
        Map<String, Object> aLiYunData = new HashMap<>();
        // The payload is nested under "params" and sent at once, in addition to the queued copy
        // from trackLog.
        aLiYunData.put("name", logName);
        aLiYunData.put("params", data);
        aLiYunData.putAll(getAliyunLogCommonData());
        OkHttpClientUtils.getOkHttpClientUtils().postAliyunLog(aLiYunData, true);
    }

    /**
     * 页面 ERROR
     */
    public void trackError(String logName, Object... data) {
        HashMap<String, Object> _data = getData(data);
        if (_data != null) {
            trackError(logName, _data);
        }
    }

    // 页面数据收集
    private void trackLog(String logName, String logLevel, Map<String, Object> data) {
        // Record keys: "lgt" epoch millis, "lgn" name, "lgl" level, "lgd" payload.
        Map<String, Object> log = new HashMap<>();
        log.put("lgt", System.currentTimeMillis());
        log.put("lgn", logName);
        log.put("lgl", logLevel);

        // 未指定页面时补充当前页面名
        if (data == null) {
            // A null payload is replaced so a page can still be attached; a non-null map from the
            // caller is modified in place.
            data = new HashMap<>();
        }
        log.put("lgd", data);

        // "page" is filled only when the caller left it out and an activity is in the foreground.
        if (!data.containsKey("page") && ForegroundCallbacks.currentActivity != null) {
            data.put("page", ForegroundCallbacks.currentActivity.getLocalClassName());
        }
        // 添加到列队中
        logs.add(log);
    }

    /**
     * 用户行为事件
     */
    public void trackEvent(String eventId, Map<String, Object> data) {
        Map<String, Object> log = new HashMap<>();
        // Event keys: "ett" epoch millis, "en" event id, "kv" payload.
        log.put("ett", System.currentTimeMillis());
        log.put("en", eventId);

        // 未指定页面时补充当前页面名
        if (data == null) {
            data = new HashMap<>();
        }
        log.put("kv", data);

        if (!data.containsKey("page") && ForegroundCallbacks.currentActivity != null) {
            String lastPage = ForegroundCallbacks.currentActivity.getLocalClassName();
            // 首页特殊处理 切换不同的fragment的page不同 统计不能反应真实数据
            if (lastPage.contains("IndexActivity")) {
                data.put("page", ForegroundCallbacks.indexFragment);
            } else {
                data.put("page", lastPage);
            }
        }

        // 添加到列队中
        events.add(log);
    }

    public void trackEvent(String logName, Object... data) {
        HashMap<String, Object> _data = getData(data);
        if (_data != null) {
            trackEvent(logName, _data);
        }
    }

    public void trackWeexLog(JSONArray logs) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        for (int i = 0; i < logs.size(); i++) {
            // The parameter shadows the field, so this.logs is the queue; each element is queued
            // unchanged.
            this.logs.add(logs.get(i));
        }
    }

    /**
     * weex 上传埋点事件
     */
    public void trackWeexEvent(JSONArray events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        for (int i = 0; i < events.size(); i++) {
            this.events.add(events.get(i));
        }
    }

    /**
     * request error 上传
     */
    public void trackApiError(Request request, Object response) {
        try {
            // Returns before any work when uploading is switched off on the device.
            boolean isUploadLog = DeviceUtils.getInstance().getUploadLog();
            if (!isUploadLog) {
                return;
            }
            // 这些域名的请求不需要上传
            List<String> blackList = Arrays.asList("staging.logs.example",
                    "logs.example","feedback.example",
                    "fe-logs.example",
                    "weex-logs.example");
            // Exact host match, so hosts outside the list, including subdomains of listed hosts,
            // are still reported.
            if (blackList.contains(request.url().host())) {
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("requestURL", request.url().toString());
            Map<String, Object> headerMap = new HashMap<>();
            // Header values stay as List<String>, which is why the Weex branch casts entries to
            // List.
            Map<String, List<String>> headerMultimap = request.headers().toMultimap();
            if (headerMultimap != null) {
                Iterator<Map.Entry<String, List<String>>> entries = headerMultimap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, List<String>> entry = entries.next();
                    headerMap.put(entry.getKey(), entry.getValue());
                }
            }
            // Both spellings are removed before the map is stored in the payload.
            headerMap.remove("Authorization");
            headerMap.remove("authorization");
            data.put("header", headerMap);
            data.put("response", response);
            // 上传参数
            if (request != null) {
                data.put("method", request.method());

                // Only form bodies are expanded into name/value pairs; any other body, or none,
                // gives "params" null.
                if (request.body() != null && request.body() instanceof FormBody) {
                    Map<String, Object> body = new HashMap<>();
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        body.put(formBody.name(i), formBody.value(i));
                    }
                    data.put("params", body);
                } else {
                    data.put("params", null);
                }
            }
            // The queued record holds this same data map, so category, logType and the common
            // fields put in below also appear in it unless a post runs first.
            trackLog("接口请求错误", ERROR, data);

            // weex 请求补充设备分类和版本
            if (headerMap.containsKey("weex-version")) {
                Map<String, String> categoryMap = new HashMap<String, String>() {
                    {
                        put("BA", "washer");
                        put("BI", "washer");
                        put("CA", "water");
                        put("CI", "water");
                        put("DA", "shower");
                        put("DI", "shower");
                        put("EA", "airconditioner");
                        put("EI", "airconditioner");
                        put("FA", "hairdryer");
                        put("FI", "hairdryer");
                        put("QA", "quickwindow");
                        put("QI", "quickwindow");
                    }
                };
                // The first x-app-code value picks the category, e.g. "CA" gives "water"; an
                // unknown code stores null.
                if (headerMap.get("x-app-code") != null && ((List) headerMap.get("x-app-code")).size() > 0) {
                    Object category = ((List) headerMap.get("x-app-code")).get(0);
                    data.put("category", categoryMap.get(category));
                }
                // The first "weex-version" value becomes subVersion.
                if (headerMap.get("weex-version") != null && ((List) headerMap.get("weex-version")).size() > 0) {
                    data.put("subVersion", ((List) headerMap.get("weex-version")).get(0));
                }

                data.put("logType", "weex");
            } else {
                data.put("logType", "native");
            }

            // 同时上传到阿里云
            data.putAll(getAliyunLogCommonData());
            // Any exception in building or posting is printed, so a failed API-error report never
            // reaches the caller.
            OkHttpClientUtils.getOkHttpClientUtils().postAliyunLog(data, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackDebugAliyun(String name, Object... data) {
        Map<String, Object> aLiYunData = new HashMap<>();
        // An odd-length array gives null params, yet the record is still sent.
        HashMap<String, Object> _data = getData(data);
        aLiYunData.put("name", name);
        aLiYunData.put("params", _data);
        aLiYunData.putAll(getAliyunLogCommonData());
        OkHttpClientUtils.getOkHttpClientUtils().postAliyunLog(aLiYunData, true);
    }

    /***
     * 上报数据到服务器
     */
    private void postToServe(final CopyOnWriteArrayList<Object> events, final CopyOnWriteArrayList<Object> logs) {
        try {
            // Payload: "ap" fixed to "app", "t" send time, "cm" common block, "lg" and "et"
            // arrays, each omitted when its snapshot is empty.
            Map<String, Object> cm = getCommonData();
            Map<String, Object> params = new HashMap<>();
            params.put("ap", "app");
            params.put("t", System.currentTimeMillis());
            params.put("cm", cm);
            if (!logs.isEmpty()) {
                params.put("lg", logs.toArray());
            }
            if (!events.isEmpty()) {
                params.put("et", events.toArray());
            }
            // 发送到服务器
            OkHttpClientUtils.getOkHttpClientUtils().postUjingLog(params);
        } catch (Exception e) {
            // A failed post is only logged; drainAndPost still removes the snapshot entries
            // afterwards.
            LogUtils.getInstance().e(TAG, "上传日志异常, error: " + e.getMessage());
        }
    }

    @NotNull
    private Map<String, Object> getCommonData() {
        Map<String, Object> sysInfo = DeviceUtils.getInstance().getCachedDeviceInfo();
        // 处理cm数据
        Map<String, Object> cm = new HashMap<>();
        // "uid" is always set; device fields are added only when cached device info exists.
        cm.put("uid", lbUserId);
        if (sysInfo != null) {
            // A failed cast or parse partway through is logged and leaves cm with the fields put
            // before the failure.
            try {
                String platform;
                if ((boolean)sysInfo.get("isHarmony")) {
                    platform = "harmony_" + DeviceUtils.getInstance().getHarmonyVersion();
                } else {
                    platform = "android_" + sysInfo.get("system");
                }
                cm.put("mid", sysInfo.get("imei"));
                cm.put("vc", sysInfo.get("version"));
                cm.put("vn", sysInfo.get("version"));
                cm.put("l", sysInfo.get("language"));
                cm.put("ba", sysInfo.get("brand"));
                cm.put("md", sysInfo.get("model"));
                cm.put("os", platform);
                // Height first, e.g. height 1920 and width 1080 give "1920x1080".
                cm.put("hw", sysInfo.get("screenHeight") + "x"+ sysInfo.get("screenWidth"));
                // Any value other than wifi enabled is sent as an empty string.
                cm.put("nw",(boolean)sysInfo.get("wifiEnabled") ? "wifi" : "");
                // Coordinates are parsed to Double only when present as non-empty strings; a
                // non-numeric string throws and ends the remaining fields.
                if (sysInfo.containsKey("longitude") && sysInfo.get("longitude") != null && !((String)sysInfo.get("longitude")).isEmpty()) {
                    cm.put("ln", Double.parseDouble((String)sysInfo.get("longitude")));
                }
                if (sysInfo.containsKey("latitude") && sysInfo.get("latitude") != null && !((String)sysInfo.get("latitude")).isEmpty()) {
                    cm.put("la", Double.parseDouble((String)sysInfo.get("latitude")));
                }
            } catch (Exception e) {
                LogUtils.getInstance().e("Common", "获取日志设备信息参数失败 error: " + e.getMessage());
            }
        }
        return cm;
    }

    @NotNull
    private Map<String, Object> getAliyunLogCommonData() {
        Map<String, Object> sysInfo = DeviceUtils.getInstance().getCachedDeviceInfo();
        // 处理cm数据
        Map<String, Object> cm = new HashMap<>();
        String platform;
        String system;
        long timeStamp = System.currentTimeMillis();
        cm.put("origin", "cleanapp");
        cm.put("env", "dev");
        cm.put("timeStamp", timeStamp);
        // "timeStamp" and "time" describe the same instant, formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        cm.put("time", sdf.format(new Date(timeStamp)));
        cm.put("logId", lbUserId);

        if (sysInfo != null) {
            boolean isHarmony = (boolean)sysInfo.get("isHarmony");
            system = isHarmony ? DeviceUtils.getInstance().getHarmonyVersion() : sysInfo.get("system").toString();
            platform = isHarmony ? "Harmony" : "Android";
            cm.put("platform", platform);
            cm.put("osVersion", system);
            cm.put("brand", sysInfo.get("brand"));
            cm.put("model", sysInfo.get("model"));
            // Width first, the reverse of "hw": width 1080 and height 1920 give "1080x1920".
            cm.put("screen", sysInfo.get("screenWidth") + "x"+ sysInfo.get("screenHeight"));
            cm.put("version", sysInfo.get("version"));
        }
        return cm;
    }

}
