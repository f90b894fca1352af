/*
 * Tracks the version of each of six weex page bundles (washer, water, shower, airconditioner,
 * hairdryer, quickwindow) and keeps the copies under NetworkUtils' WEEX_FILE_PATH in step with the
 * bundles packed in the app's assets. getWeexVersion reads each bundle's weex4native.json,
 * preferring the external-storage copy over the asset copy. It records the version in
 * WeexActivityTag and a per-type flag in the WEEX_VERSION_TYPE preferences, then starts
 * copyWeexToSdCard when storage permission is granted. On an app version change it first removes
 * external copies older than the assets. getWeexVersionInfo posts the resulting name/version list
 * to the server, stores the parsed reply in AllStatics.weexVersionConfig, then calls the
 * registered VersionUtilsInterface.
 */
package com.branoro.vm.washer.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.uclean_utils_library.utils.JsonUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.WeexVersionConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through getInstance; the six FutureTask fields, the cached
 * preferences helper and the listener are shared by every caller through that one instance.
 */
public class VersionUtils {

    private final String TAG = "VersionUtils";

    /**
     * Preferences named WEEX_VERSION_TYPE, created on first use by initWeexVersionMap or
     * copyWeexToSdCard; the boolean stored under each type name is true when that type's bundle is
     * taken to be on external storage, and copyWeexToSdCard skips types whose flag is true.
     */
    private SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Volatile so that a thread seeing a non-null reference in getInstance also sees the fully
     * constructed object.
     */
    private static volatile VersionUtils versionUtils;
    /**
     * One pending asset copy per weex type, non-null from the moment copyWeexToSdCard starts it
     * until a later call has waited on it with get() and reset it to null; windTask serves the
     * hairdryer type and quickTask the quickwindow type.
     */
    public volatile FutureTask<Boolean> washerTask;
    public volatile FutureTask<Boolean> waterTask;
    public volatile FutureTask<Boolean> showerTask;
    public volatile FutureTask<Boolean> airconditionerTask;
    public volatile FutureTask<Boolean> windTask;
    public volatile FutureTask<Boolean> quickTask;

    /**
     * Single listener slot called after a successful version query; setting a new one replaces the
     * old, so only the latest registrant is notified.
     */
    private VersionUtilsInterface versionUtilsInterface;

    /**
     * The outer null check avoids taking the class lock once the instance exists, and the inner
     * check stops two threads that both saw null from each creating one.
     */
    public static VersionUtils getInstance() {
        if (versionUtils == null) {
            synchronized (VersionUtils.class) {
                if (versionUtils == null) {
                    versionUtils = new VersionUtils();
                }
            }
        }
        return versionUtils;
    }

    /**
     * 获取当前手机应用的版本号
     */
    public String getAppVersion(Context context) {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks only for basic package data, which already includes versionName.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * 获取当前weex的版本号
     */
    public List<Map<String, String>> getWeexVersion(final Context context, boolean isUpgrade) {

        // isUpgrade enables a cleanup keyed on the app version code: the code stored in
        // VERSION_INFO is compared with the installed one. Example: stored 12 and installed 13
        // stores 13 and runs the six deleteWeexType checks; a later call on the same install finds
        // 13 = 13 and skips them.
        if (isUpgrade) {
            // 清理逻辑,当版本升级时,如果新版本与旧版本weex部分不一致,进行清理
            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, "VERSION_INFO");
            int oldVersionCode = sharedPreferencesUtils.getInt("versionCode");
            int versionCode = DeviceUtils.getInstance().getAppVersionCode(context);
            if (oldVersionCode != versionCode) {
                // Saved before the deletions run, so the cleanup is not repeated for this version
                // on later calls.
                sharedPreferencesUtils.putInt("versionCode", versionCode);
                deleteWeexType(context, "washer");

                deleteWeexType(context, "water");

                deleteWeexType(context, "shower");

                deleteWeexType(context, "airconditioner");

                deleteWeexType(context, "hairdryer");

                deleteWeexType(context, "quickwindow");
            }
        }

        // One map per type, each filled with name and version keys; the list order below is
        // washer, water, shower, airconditioner, hairdryer, quickwindow.
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> washerMap = new HashMap<>();
        Map<String, String> waterMap = new HashMap<>();
        Map<String, String> showerMap = new HashMap<>();
        Map<String, String> airconditionerMap = new HashMap<>();
        Map<String, String> hairdryerMap = new HashMap<>();
        Map<String, String> quickwindowMap = new HashMap<>();

        // The first string selects the storage folder and asset folder, the second becomes the
        // map's name value sent to the server; the application context is also what the cached
        // WEEX_VERSION_TYPE helper is built with if it is first created here.
        initWeexVersionMap(context.getApplicationContext(), washerMap, "washer", "BA");

        initWeexVersionMap(context.getApplicationContext(), waterMap, "water", "CA");

        initWeexVersionMap(context.getApplicationContext(), showerMap, "shower", "DA");

        initWeexVersionMap(context.getApplicationContext(), airconditionerMap, "airconditioner", "EA");

        initWeexVersionMap(context.getApplicationContext(), hairdryerMap, "hairdryer", "FA");

        initWeexVersionMap(context.getApplicationContext(), quickwindowMap, "quickwindow", "QA");

        //当有读写权限的时候，才能把weex资源拷贝到sd卡里面，没权限的话需要系统弹窗申请权限后才能拷贝
        PermissionUtils utils = PermissionUtils.getInstance(context);
        // lacksPermissions returning false means both storage permissions are granted, and only
        // then is the copy started; the versions were read above, before this copy runs.
        if (!utils.lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE)) {
            // On a first call this only starts background copies and returns; a later call blocks
            // until any copy still held in a task field completes.
            copyWeexToSdCard(context);
        }
        list.add(washerMap);
        list.add(waterMap);
        list.add(showerMap);
        list.add(airconditionerMap);
        list.add(hairdryerMap);
        list.add(quickwindowMap);
        return list;
    }

    /**
     * Fills map with name = weexType and the version from weex4native.json, looking first in the
     * type's external folder and then in its assets folder, and uses version "0" when neither
     * gives one. It also sets the matching WeexActivityTag field and stores in WEEX_VERSION_TYPE
     * whether the external copy was used, returning that same flag.
     */
    private boolean initWeexVersionMap(Context context,
                                       Map<String, String> map,
                                       String weexTypeName,
                                       String weexType) {

        // 如果本地目录存在weex包,优先使用本地包
        boolean onSdCard = true;
        // For weexTypeName washer this is WEEX_FILE_PATH + "washer" + separator +
        // "weex4native.json".
        String sdCardPath = NetworkUtils.getInstance().WEEX_FILE_PATH + weexTypeName + File.separator +
                "weex4native" +
                ".json";
        String jsonData = JsonUtils.getInstance().getJSONFromSdCard(sdCardPath);

        if (!TextUtils.isEmpty(jsonData)) {
            // Set once the version has gone into the map, so a later exception, such as in the
            // String casts of the switch, does not discard the external copy.
            boolean versionRead = false;
            try {
                Map weexMap = new Gson().fromJson(jsonData, new TypeToken<Map>() {}.getType());
                map.put("name", weexType);
                ((Map) map).put("version", weexMap.get("version"));
                versionRead = true;

                // Only the six known names set a WeexActivityTag field; any other name leaves it
                // untouched, and hairdryer writes windVersion.
                switch (weexTypeName) {
                    case "washer":
                        WeexActivityTag.getInstance().washerVersion = (String) weexMap.get("version");
                        break;
                    case "water":
                        WeexActivityTag.getInstance().waterVersion = (String) weexMap.get("version");
                        break;
                    case "shower":
                        WeexActivityTag.getInstance().showerVersion = (String) weexMap.get("version");
                        break;
                    case "airconditioner":
                        WeexActivityTag.getInstance().airconditionerVersion = (String) weexMap.get("version");
                        break;
                    case "hairdryer":
                        WeexActivityTag.getInstance().windVersion = (String) weexMap.get("version");
                        break;
                    case "quickwindow":
                        WeexActivityTag.getInstance().quickwindowVersion = (String) weexMap.get("version");
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If parsing failed before any version was stored, the type gets version "0" and
                // is marked as not on external storage; the asset copy is not tried in that case.
                onSdCard = versionRead;
                if (!versionRead) {
                    map.put("name", weexType);
                    map.put("version", "0");
                }
            }
        } else {

            // No external file or an empty one: read the copy bundled in assets instead.
            jsonData = JsonUtils.getInstance().getJSONFromAsset(context, weexTypeName + File.separator + "weex4native.json");

            // 解析本地assets目录的weex4native.json,拿到版本
            if (!TextUtils.isEmpty(jsonData)) {
                Map weexMap = new Gson().fromJson(jsonData, new TypeToken<Map>() {}.getType());
                map.put("name", weexType);
                ((Map) map).put("version", weexMap.get("version"));

                switch (weexTypeName) {
                    case "washer":
                        WeexActivityTag.getInstance().washerVersion = (String) weexMap.get("version");
                        break;
                    case "water":
                        WeexActivityTag.getInstance().waterVersion = (String) weexMap.get("version");
                        break;
                    case "shower":
                        WeexActivityTag.getInstance().showerVersion = (String) weexMap.get("version");
                        break;
                    case "airconditioner":
                        WeexActivityTag.getInstance().airconditionerVersion = (String) weexMap.get("version");
                        break;
                    case "hairdryer":
                        WeexActivityTag.getInstance().windVersion = (String) weexMap.get("version");
                        break;
                    case "quickwindow":
                        WeexActivityTag.getInstance().quickwindowVersion = (String) weexMap.get("version");
                        break;
                }

            } else {
                map.put("name", weexType);
                map.put("version", "0");
            }

            // Every path through the asset branch records false, so copyWeexToSdCard will copy
            // this type from assets.
            onSdCard = false;
        }

        // Lazily created and then shared with copyWeexToSdCard, which reads the same per-type
        // flags.
        if (sharedPreferencesUtils == null) {
            sharedPreferencesUtils = new SharedPreferencesUtils(context, "WEEX_VERSION_TYPE");
        }
        sharedPreferencesUtils.putBoolean(weexTypeName, onSdCard);

        return onSdCard;
    }

    /**
     * 获取最新的weex版本信息
     */
    public void getWeexVersionInfo(List<Map<String, String>> weexCodes, final int weexQueryType) {
        // Records the milliseconds elapsed since AdvertUtils' app start time under weexUpgrade,
        // before the request is sent.
        AdvertUtils.aliyunTimeMap.put("weexUpgrade", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);

        // weex_code carries the name/version list from getWeexVersion and queryType is passed
        // through; userId is added only for a known user with a positive id.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("weex_code", weexCodes);
        dataMap.put("queryType", weexQueryType);

        if (AllStatics.userInfo != null && AllStatics.userInfo.getId() > 0)
            dataMap.put("userId", AllStatics.userInfo.getId());

        String url = "https://test.example:9008/api/" + "v1/config/weexUpgrade";
        // The same map is also serialised with org.json's JSONObject, turning the list of maps
        // into a JSON array of objects, and both forms go to postKeyValuePairAsync.
        String jsonData = new JSONObject(dataMap).toString();
        LogUtils.getInstance().e(TAG, jsonData);
        // Asynchronous: this method returns before the reply, so a listener set right after the
        // call, as in deleteWeexAndResetWeexVersion, is still the one read when the reply arrives.
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, dataMap, null, jsonData,
                new JSONCallback(new HandleResultListener() {

                    @Override
                    public void onSuccess(JSONObject data) {
                        try {

                            // Only the data member of the reply is parsed and it replaces the
                            // global config; a reply without data throws JSONException, which is
                            // logged and skips the listener.
                            AllStatics.weexVersionConfig = initWeexVersionData(data.getString("data"));

                            LogUtils.getInstance().e(TAG, "获取weex版本信息成功 == " + data.toString());
                            if (versionUtilsInterface != null) {
                                versionUtilsInterface.getWeexVersionSuc();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // On failure the previous AllStatics.weexVersionConfig is kept and the
                        // listener is not called.
                        LogUtils.getInstance().e(TAG, "当前weex版本: " + error);
                        LogUtils.getInstance().e(TAG, "获取版本信息失败==" + code + "===" + error);
                    }
                }));
    }

    /**
     * Gson maps the JSON string onto WeexVersionConfig by field names; a null input gives null.
     */
    public WeexVersionConfig initWeexVersionData(String data) {
        return new Gson().fromJson(data, WeexVersionConfig.class);
    }

    /**
     * 删除目录重下载weex,并且修改sp信息为重下
     *
     * @param weexType washer, shower, airconditioner, water, quickwindow, hairdryer
     */
    public void deleteWeexAndResetWeexVersion(final Context context, String weexPath, String weexType, final int weexQueryType) {
        // An empty weexType skips deletion and only re-reads versions and re-queries the server;
        // otherwise weexPath/weexType is removed, so initWeexVersionMap falls back to the asset
        // version for it and flags it as not on external storage.
        if (!TextUtils.isEmpty(weexType)) {
            // 删除加载错误的weex
            ZipFileUtils.getInstance().deleteDirectory(weexPath + File.separator + weexType);
        }
        // isUpgrade false skips the version-code cleanup; with storage permission granted this
        // also starts the asset copy, which refills a just-deleted folder because its flag was set
        // to false.
        List<Map<String, String>> weexCodes =
                VersionUtils.getInstance().getWeexVersion(context.getApplicationContext(), false);
        VersionUtils.getInstance().getWeexVersionInfo(weexCodes, weexQueryType);

        // Registered after the request is sent, relying on the asynchronous reply; on success it
        // asks the index activity's presenter, when both exist, to update the weex app.
        VersionUtils.getInstance().setVersionUtilsInterface(new VersionUtilsInterface() {
            @Override
            public void getWeexVersionSuc() {
                if (AllStatics.indexActivity != null && AllStatics.indexActivity.indexActivityPresenter !=
                        null) {
                    AllStatics.indexActivity.indexActivityPresenter.updateWeexApp(true);
                }
            }
        });
    }

    public void setVersionUtilsInterface(VersionUtilsInterface versionUtilsInterface) {
        this.versionUtilsInterface = versionUtilsInterface;
    }

    /**
     * 把sd卡里还没有的weex从assets复制过去，已在复制的则等待复制完成
     */
    public void copyWeexToSdCard(final Context context) {
        // Locks the singleton so concurrent callers check and start tasks one at a time; a caller
        // blocked in get() keeps the lock, so other callers wait as well.
        synchronized (this) {
            LogUtils.getInstance().d("WeexUpdate", "开始复制weex到SD卡");
            if (sharedPreferencesUtils == null) {
                sharedPreferencesUtils = new SharedPreferencesUtils(context,
                        "WEEX_VERSION_TYPE");
            }

            try {
                // Each type follows this pattern: with its flag false and no task, a new thread
                // copies the asset folder to WEEX_FILE_PATH + name and sets the flag; otherwise an
                // existing task is waited on and its field cleared; with the flag true and no task
                // the type is skipped.
                if (!sharedPreferencesUtils.getBoolean("washer") && washerTask == null) {
                    Callable<Boolean> callableWasher = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            LogUtils.getInstance().d("WeexUpdate", "开始复制washer weex", true);

                            // 拷贝
                            ZipFileUtils.getInstance().copyFilesFassets(context, "washer",
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + "washer");
                            // Written only after copyFilesFassets returns, so a copy that throws
                            // leaves the flag false and a later call, once the task field is
                            // cleared, starts a new copy.
                            sharedPreferencesUtils.putBoolean("washer", true);
                            LogUtils.getInstance().d("WeexUpdate", "复制washer weex 成功", true);
                            return true;
                        }
                    };

                    washerTask = new FutureTask<>(callableWasher);
                    // A plain thread is started and not joined here, so the copies of all six
                    // types can run in parallel.
                    new Thread(washerTask).start();
                } else if (getInstance().washerTask != null) {
                    try {
                        // get() rethrows a failure inside call() as ExecutionException; the
                        // finally clears the field first, and the exception then skips the
                        // remaining types in this call.
                        getInstance().washerTask.get();
                    } finally {
                        getInstance().washerTask = null;
                    }
                }

                if (!sharedPreferencesUtils.getBoolean("water") && waterTask == null) {
                    Callable<Boolean> callableWater = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            LogUtils.getInstance().d("WeexUpdate", "开始复制water weex", true);
                            ZipFileUtils.getInstance().copyFilesFassets(context, "water",
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + "water");
                            sharedPreferencesUtils.putBoolean("water", true);
                            LogUtils.getInstance().d("WeexUpdate", "复制water weex 成功", true);
                            return true;
                        }
                    };

                    waterTask = new FutureTask<>(callableWater);
                    new Thread(waterTask).start();
                } else if (getInstance().waterTask != null) {
                    try {
                        getInstance().waterTask.get();
                    } finally {
                        getInstance().waterTask = null;
                    }
                }

                if (!sharedPreferencesUtils.getBoolean("shower") && showerTask == null) {
                    Callable<Boolean> callablesShower = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            LogUtils.getInstance().d("WeexUpdate", "开始复制shower weex", true);
                            ZipFileUtils.getInstance().copyFilesFassets(context, "shower",
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + "shower");
                            sharedPreferencesUtils.putBoolean("shower", true);
                            LogUtils.getInstance().d("WeexUpdate", "复制shower weex 成功", true);
                            return true;
                        }
                    };

                    showerTask = new FutureTask<>(callablesShower);
                    new Thread(showerTask).start();
                } else if (getInstance().showerTask != null) {
                    try {
                        getInstance().showerTask.get();
                    } finally {
                        getInstance().showerTask = null;
                    }
                }

                if (!sharedPreferencesUtils.getBoolean("airconditioner") && airconditionerTask == null) {
                    Callable<Boolean> callableAirconditioner = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            LogUtils.getInstance().d("WeexUpdate", "开始复制air_conditioner weex", true);
                            ZipFileUtils.getInstance().copyFilesFassets(context, "airconditioner",
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + "airconditioner");
                            sharedPreferencesUtils.putBoolean("airconditioner", true);
                            LogUtils.getInstance().d("WeexUpdate", "复制air_conditioner weex 成功", true);
                            return true;
                        }
                    };

                    airconditionerTask = new FutureTask<>(callableAirconditioner);
                    new Thread(airconditionerTask).start();
                } else if (getInstance().airconditionerTask != null) {
                    try {
                        getInstance().airconditionerTask.get();
                    } finally {
                        getInstance().airconditionerTask = null;
                    }
                }

                if (!sharedPreferencesUtils.getBoolean("hairdryer") && windTask == null) {
                    Callable<Boolean> callableHairdryer = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            LogUtils.getInstance().d("WeexUpdate", "开始复制hair_dryer weex", true);
                            ZipFileUtils.getInstance().copyFilesFassets(context, "hairdryer",
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + "hairdryer");
                            sharedPreferencesUtils.putBoolean("hairdryer", true);
                            LogUtils.getInstance().d("WeexUpdate", "复制hair_dryer weex 成功", true);
                            return true;
                        }
                    };

                    windTask = new FutureTask<>(callableHairdryer);
                    new Thread(windTask).start();
                } else if (getInstance().windTask != null) {
                    try {
                        getInstance().windTask.get();
                    } finally {
                        getInstance().windTask = null;
                    }
                }

                if (!sharedPreferencesUtils.getBoolean("quickwindow") && quickTask == null) {
                    Callable<Boolean> callableQuickwindow = new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            LogUtils.getInstance().d("WeexUpdate", "开始复制quickwindow weex", true);
                            ZipFileUtils.getInstance().copyFilesFassets(context, "quickwindow",
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + "quickwindow");
                            sharedPreferencesUtils.putBoolean("quickwindow", true);
                            LogUtils.getInstance().d("WeexUpdate", "复制quickwindow weex 成功", true);
                            return true;
                        }
                    };

                    quickTask = new FutureTask<>(callableQuickwindow);
                    new Thread(quickTask).start();
                } else if (getInstance().quickTask != null) {
                    try {
                        getInstance().quickTask.get();
                    } finally {
                        getInstance().quickTask = null;
                    }
                }
            } catch (ExecutionException e) {
                // ExecutionException and InterruptedException both reset AllStatics.isClick to
                // false; a NullPointerException is only logged.
                e.printStackTrace();
                AllStatics.isClick = false;
                LogUtils.getInstance().e("WeexUpdate", "复制weex ExecutionException, error: " + e.getMessage());
            } catch (InterruptedException e) {
                e.printStackTrace();
                AllStatics.isClick = false;
                LogUtils.getInstance().e("WeexUpdate", "复制weex InterruptedException, error: " + e.getMessage());
            } catch (NullPointerException e) {
                LogUtils.getInstance().e("WeexUpdate", "复制weex失败, error: " + e.getMessage());
            }
        }
    }

    /**
     * Callback for a successful server version query, set through setVersionUtilsInterface and
     * read in getWeexVersionInfo.
     */
    public interface VersionUtilsInterface {
        void getWeexVersionSuc();
    }

    /**
     * 比较assets 里面的版本，如果大于sdcard的版本，或sdcard里没有可用的版本，则删除sdcard的weex
     *
     * @param weexPath weex的类型名
     */
    private boolean isDeleteWeexType(Context context, String weexPath) {

        // True when the asset version is newer than the external one, when the external file is
        // missing, empty, unparsable or has no version, or when a part is not a number; parts are
        // compared left to right as longs, and a missing asset file counts as 0.0.0.
        boolean isDelete = false;

        String jsonData = JsonUtils.getInstance().getJSONFromAsset(context, weexPath + File.separator + "weex4native.json");
        Map weexMap = null;
        if (!TextUtils.isEmpty(jsonData)) {
            weexMap = new Gson().fromJson(jsonData, new TypeToken<Map>() {}.getType());

        }

        Map newWeexMap = null;
        String sdCardPath = NetworkUtils.getInstance().WEEX_FILE_PATH + weexPath + File.separator +
                "weex4native" + ".json";
        String newJsonData = JsonUtils.getInstance().getJSONFromSdCard(sdCardPath);

        if (!TextUtils.isEmpty(newJsonData)) {
            try {
                newWeexMap =
                        new Gson().fromJson(newJsonData, new TypeToken<Map>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: assets 1.2.10 against external 1.2.9 matches 1 and 2, then 10 > 9 gives true;
        // assets 1.3.0 against external 1.10.0 stops at 3 < 10 and keeps the external copy; equal
        // versions run through every part and give false.
        String[] versionAssets = "0.0.0".split("\\.");

        if (!TextUtils.isEmpty(jsonData) && null != weexMap && weexMap.containsKey("version")) {
            versionAssets = ((String) weexMap.get("version")).split("\\.");
        }

        if (!TextUtils.isEmpty(newJsonData) && null != newWeexMap && newWeexMap.containsKey("version")) {
            String[] versionMyApplication = ((String) newWeexMap.get("version")).split("\\.");
            try {
                // Runs over the asset parts only: an external version with fewer parts throws an
                // index exception, caught below as delete, while extra external parts are ignored,
                // so assets 1.2 against external 1.2.5 counts as equal.
                for (int i = 0; i < versionAssets.length; i++) {
                    if (Long.parseLong(versionAssets[i]) > Long.parseLong(versionMyApplication[i])) {
                        isDelete = true;
                        break;
                    }
                    if (Long.parseLong(versionAssets[i]) < Long.parseLong(versionMyApplication[i])) {
                        break;
                    }
                    if (i == versionAssets.length - 1 && (Long.parseLong(versionAssets[i]) < Long.parseLong(versionMyApplication[i]))) {
                        break;
                    }
                }
            } catch (Exception e) {
                isDelete = true;
            }
        } else {
            isDelete = true;
        }

        return isDelete;
    }

    /**
     * Removes the type's external folder when isDeleteWeexType says so, making a second
     * deleteDirectory attempt if the first reports failure.
     */
    private void deleteWeexType(Context context, String weexTypeName) {
        if (isDeleteWeexType(context, weexTypeName)) {
            if (!FileTools.getInstance().deleteDirectory(NetworkUtils.getInstance().WEEX_FILE_PATH + weexTypeName)) {
                FileTools.getInstance().deleteDirectory(NetworkUtils.getInstance().WEEX_FILE_PATH + weexTypeName);
            }
        }
    }

}
