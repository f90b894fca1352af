/*
 * Fetches temporary OSS credentials from the server and delivers them through TokenCallback. The
 * two public entry points, one per user and one for log uploads, build different request URLs.
 * Both share getOSSTempToken, which parses the response's "data" member into OssTempInfo through
 * initOssTempInfo and reports a parse failure as code -1.
 */
package com.branoro.vm.washer.utils;

import com.google.gson.Gson;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.OssTempInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OssUtils {

    private final String TAG = "OSSUtils";
    private volatile static OssUtils ossUtils;
    private SharedPreferencesUtils sharedPreferencesUtils;
    public OssUtils(){}

    public static OssUtils getInstance(){
        if (ossUtils == null){
            synchronized (ZipFileUtils.class){
                if (ossUtils == null){
                    ossUtils = new OssUtils();
                }
            }
        }
        return ossUtils;
    }

    /**
     * Returns null instead of throwing when "data" is missing, and getOSSTempToken turns that null
     * into a failure callback.
     */
    public OssTempInfo initOssTempInfo(JSONObject responseDataJson){
        OssTempInfo ossTempinfo = null;
        try {
            ossTempinfo = new Gson().fromJson(responseDataJson.getString("data"), OssTempInfo.class);
        } catch (JSONException e) {
            LogUtils.getInstance().e("Common","解析OssTempInfo出错，error:" + e.getMessage());
        }
        return ossTempinfo;
    }

    /**
     * 获取OSS 临时Token 的回调接口
     */
    public interface TokenCallback {
        void onFailure(int code, String message);

        void onSuccess(OssTempInfo object);
    }

    public void getOSSUserTempToken(final TokenCallback callback) {
        // Requires AllStatics.userInfo to be set, because its id is read directly to build the
        // per-user path.
        String url = "http://test-server.example:7000/api/" + NetUrl.getInstance().GETTEMPTOKEN(AllStatics.userInfo.getId());
        getOSSTempToken(url, callback);
    }

    public void getOSSLogUploadTempToken(final TokenCallback callback){
        String requestUrl = "http://test-server.example:7000/api/" + "v1/app/home/getUploadLogSts";
        getOSSTempToken(requestUrl, callback);
    }

    /**
     * 获取OOS 临时Token
     * @param url 获取 Token 的URL
     * @param callback Token 获取后回调
     */
    private void getOSSTempToken(String url, final TokenCallback callback){
        // This request sends no extra headers.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject responseDataJson) {
                // Each listener path calls the callback once and then writes its log line.
                OssTempInfo ossTempInfo = initOssTempInfo(responseDataJson);
                if (ossTempInfo == null) {
                    callback.onFailure(-1, "解析OssTempInfo出错");
                    LogUtils.getInstance().d(TAG,"获取oos upload临时token失败!");
                    return;
                }
                callback.onSuccess(ossTempInfo);
                LogUtils.getInstance().d(TAG,"获取oos upload临时token成功!");
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
                LogUtils.getInstance().d(TAG,"获取oos upload临时token失败!");
            }
        }));
    }

}
