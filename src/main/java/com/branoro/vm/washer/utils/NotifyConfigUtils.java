/*
 * Decides, for one sub-app code, whether the caller must first grant storage permission, update
 * the bundled Weex app, or can fetch that app's notification config from the server.
 * getNotifyConfig checks these in that order. It reports the outcome through NotifyConfigInterface
 * as needPermissions or updateWeexApp directly, or later as getNotifyConfigSuc or
 * getNotifyConfigFail. The update checks read flags and MD5 values shared on the WeexActivityTag
 * singleton. The request adds the signed-in user's mobile number from AllStatics when one is set.
 */
package com.branoro.vm.washer.utils;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.NotifyConfigInfo;
import com.branoro.vm.washer.ui.ui_interface.NotifyConfigInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyConfigUtils {
    private volatile static NotifyConfigUtils notifyConfigUtils;
    private final String[] STOREPERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static NotifyConfigUtils getInstance() {
        if (notifyConfigUtils == null) {
            synchronized (NotifyConfigUtils.class) {
                if (notifyConfigUtils == null) {
                    notifyConfigUtils = new NotifyConfigUtils();
                }
            }
        }
        return notifyConfigUtils;
    }

    public void getNotifyConfig(Context context, String packageName, NotifyConfigInterface notifyConfigInterface) {
        // The permission check is skipped when context is null, and execution then continues to
        // the copy and request steps.
        if (context != null && PermissionUtils.getInstance(context).lacksPermissions(STOREPERMISSIONS)) {
            notifyConfigInterface.needPermissions();
            return;
        }
        // Runs before the update checks, on every call that passes the permission check.
        VersionUtils.getInstance().copyWeexToSdCard(context);
        // packageName must not be null, because a switch on a null String throws
        // NullPointerException. A code not listed here goes straight to the config request.
        switch (packageName) {
            case "BA":
                // An update is signalled only when the flag is set and a non-empty MD5 is known. A
                // set flag with an empty MD5 falls through to the config request.
                if (WeexActivityTag.getInstance().washerNeedUpdate && !TextUtils.isEmpty(WeexActivityTag.getInstance().washerMd5)) {
                    notifyConfigInterface.updateWeexApp(packageName);
                    return;
                }
                break;
            case "CA":
                if (WeexActivityTag.getInstance().waterNeedUpdate && !TextUtils.isEmpty(WeexActivityTag.getInstance().waterMd5)) {
                    notifyConfigInterface.updateWeexApp(packageName);
                    return;
                }
                break;
            case "DA":
                if (WeexActivityTag.getInstance().showerNeedUpdate && !TextUtils.isEmpty(WeexActivityTag.getInstance().showerMd5)) {
                    notifyConfigInterface.updateWeexApp(packageName);
                    return;
                }
                break;
            case "EA":
                if (WeexActivityTag.getInstance().airconditionerNeedUpdate && !TextUtils.isEmpty(WeexActivityTag.getInstance().airconditionerMd5)) {
                    notifyConfigInterface.updateWeexApp(packageName);
                    return;
                }
                break;
            case "FA":
                if (WeexActivityTag.getInstance().windNeedUpdate && !TextUtils.isEmpty(WeexActivityTag.getInstance().windMd5)) {
                    notifyConfigInterface.updateWeexApp(packageName);
                    return;
                }
                break;
        }


        String url = "http://test-server.example:9008/api/" + "v1/config/notifyConfig";

        // The query parameter is added only for a signed-in user with a non-empty mobile number.
        // Otherwise the request is sent without it.
        if (AllStatics.userInfo != null && !TextUtils.isEmpty(AllStatics.userInfo.getMobile())) {
            url += "?mobile=" + AllStatics.userInfo.getMobile();
        }

        Map<String, String> headers = new HashMap<>();
        // The sub-app code travels as a header, not in the URL, and triggerMode is always sent as
        // "1".
        headers.put("x-app-code", packageName);
        headers.put("triggerMode", "1");
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, headers, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject responseDataJson) {
                try {
                    // Only the "data" member is mapped. If "data" is missing, JSONException is
                    // raised, logged, tracked and reported as failure code -1.
                    NotifyConfigInfo notifyConfigInfo = new Gson().fromJson(responseDataJson.getString("data"), NotifyConfigInfo.class);
                    notifyConfigInterface.getNotifyConfigSuc(notifyConfigInfo);
                } catch (JSONException e) {
                    LogUtils.getInstance().e("WeexUpdate", "解析NotifyConfig返回值失败:" + e.getMessage());
                    UjingLogUtils.getInstance().trackError("解析NotifyConfig返回值失败", "errorData", e.getMessage());
                    notifyConfigInterface.getNotifyConfigFail(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Network and server failures pass their code and message through unchanged.
                notifyConfigInterface.getNotifyConfigFail(code, msg);
            }
        }));
    }
}
