/*
 * Drives startup work for splash ads, placement ads and remote app config, writing results into
 * shared static state in AllStatics and AdvertUtils. Splash ads take two steps.
 * initSplashAdvertRequestInfo builds a body map and a header map from device data and hands both
 * to the view through initRequestAdvertInfoSuc; getAdvertInfo takes that same pair of maps and
 * reports a parsed SplashAdvertInfo or a failure back to the view. advertRequest refills the home,
 * order and mine ad lists. getAppConfig applies server flags for points display, target URL, log
 * upload and saving, and map client type.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.branoro.location.entity.LocationClientType;
import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.AppConfig;
import com.branoro.vm.washer.ui.model.MainApplicationModel;
import com.branoro.vm.washer.ui.model_interface.MainApplicationModelInterface;
import com.branoro.vm.washer.ui.ui_interface.MainApplicationInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplicationPresenter {
    private MainApplicationModelInterface mainApplicationModelInterface;
    private MainApplicationInterface mainApplicationInterface;
    private Context context;
    private static final String TAG = "MainApplicationPresenter";
    /**
     * Cached on first use, so the model is asked for the user agent only once per presenter.
     */
    private String userAgent;

    public MainApplicationPresenter(Context context, MainApplicationInterface mainApplicationInterface) {
        this.context = context;
        this.mainApplicationInterface = mainApplicationInterface;
        mainApplicationModelInterface = new MainApplicationModel();
    }

    /**
     * Returns at once unless the user is logged in. The login flag is checked again just before
     * the maps are handed to the view.
     */
    public void initSplashAdvertRequestInfo(int screenOrientation) {
        if (!AllStatics.isLogin) {
            return;
        }
        //获取用户代理
        if (userAgent == null)
            userAgent = mainApplicationModelInterface.getUserAgent(context);


        //获取imei和mac地址
        String imei = "";
        // Identifiers stay empty strings and the operator type stays 0 unless device info may be
        // collected. The request body is built either way.
        String mac = "";
        //是否允许获取设备信息
        int operatorType = 0;
        if (AllStatics.isAllowGetDeviceInfo) {
            imei = DeviceUtils.getInstance().getImei(context);
            mac = DeviceUtils.getInstance().getMac();
            operatorType = mainApplicationModelInterface.getOperatorType(context);
        }

        //获取像素密度
        String density = mainApplicationModelInterface.getDensity(context);

        //封装请求体
        Map<String, Object> bodyMap = mainApplicationModelInterface.getAdvertInfoRequestBody(context, userAgent, imei, mac, density, operatorType, screenOrientation);

        //封装请求头
        Map<String, String> headersMap = mainApplicationModelInterface.getAdvertInfoHeadersMap(context, userAgent);

        //请求广告
        if (AllStatics.isLogin)
            mainApplicationInterface.initRequestAdvertInfoSuc(bodyMap, headersMap);
    }

    public void advertRequest() {
        String url = "http://promo.example/api/v1.1/ads/placement?code=ZA&includeApp=" + AllStatics.supportInstallMnet;
        // The text after the first '?' is also passed as the body argument. For example, if
        // supportInstallMnet were 1, the body would be "code=ZA&includeApp=1".
        String postBody = url.split("\\?")[1];
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, postBody, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtils.getInstance().e(TAG, "advertRequest_suc");
                //解析数据
                AllStatics.homeBeanList = mainApplicationModelInterface.initHomeAdvertInfo(response);
                AllStatics.orderBeanList = mainApplicationModelInterface.initOrderAdvertInfo(response);
                AllStatics.mineBeanList = mainApplicationModelInterface.initMineAdvertInfo(response);
            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                LogUtils.getInstance().e(TAG, httpStatus + "====" + errorMsg);
                mainApplicationInterface.initRequestAdvertInfoFail(httpStatus, errorMsg);
            }
        }));
    }

    /**
     * 广告请求
     *
     * @param bodyMap
     * @param headersMap
     */
    public void getAdvertInfo(Map<String, Object> bodyMap, Map<String, String> headersMap) {
        // Stores how long after AdvertUtils.appStart the request began; adApiSuccess and
        // adApiFailed are recorded the same way in the callbacks below.
        AdvertUtils.aliyunTimeMap.put("adApiRequest", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);

        String url = "http://promo.example/api/" + "v1.1/ads/splash/ZA";
        String json = new JSONObject(bodyMap).toString();
        //阿里云日志，广告请求
        if (AdvertUtils.timeMap != null) {
            // The absolute send time is kept so the callbacks can measure round-trip time as now
            // minus this value.
            AdvertUtils.getInstance().adApiRequest = System.currentTimeMillis();
            AdvertUtils.timeMap.put("adAPIRequest", AdvertUtils.getInstance().adApiRequest);

        }
        // The 750L argument is a timeout handed to the library for this request only.
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsyncForTimeout(750L, url, bodyMap, headersMap, json, new JSONCallback(new HandleResultListener() {
            // Set on failure. Once it is true, a later onSuccess on this callback only logs its
            // time and returns, so the view never hears of both outcomes.
            private boolean requestFailed = false;

            @Override
            public void onSuccess(JSONObject response) {
                AdvertUtils.aliyunTimeMap.put("adApiSuccess", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);

                if (requestFailed) {
                    return;
                }
                // The containsKey check lets only the first outcome write adAPI and adAPIResult.
                // For example, a send at 1000 and a reply at 1600 stores 600.
                if (AdvertUtils.timeMap != null && !AdvertUtils.timeMap.containsKey("adAPI")) {
                    AdvertUtils.getInstance().adApiResponse = System.currentTimeMillis() - AdvertUtils.getInstance().adApiRequest;

                    if (AdvertUtils.timeMap != null) {
                        AdvertUtils.timeMap.put("adAPI", AdvertUtils.getInstance().adApiResponse);
                        AdvertUtils.timeMap.put("adAPIResult", "请求成功");
                    }

                }
                // The model parses the response before the view receives it.
                SplashAdvertInfo splashAdvertInfo = mainApplicationModelInterface.initAdvertInfo(response);
                LogUtils.getInstance().d(TAG, "getSplashAdvertInfo_suc:    " + response);
                mainApplicationInterface.getAdvertInfoSuc(splashAdvertInfo);
            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                AdvertUtils.aliyunTimeMap.put("adApiFailed", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);

                LogUtils.getInstance().d(TAG, "getSplashAdvertInfo_fail:    "+errorMsg);
                requestFailed = true;
                // Same first-outcome guard as on success, here writing the failure result text.
                if (AdvertUtils.timeMap != null && !AdvertUtils.timeMap.containsKey("adAPI")) {
                    AdvertUtils.getInstance().adApiResponse = System.currentTimeMillis() - AdvertUtils.getInstance().adApiRequest;
                    if (AdvertUtils.timeMap != null) {
                        AdvertUtils.timeMap.put("adAPI", AdvertUtils.getInstance().adApiResponse);
                        AdvertUtils.timeMap.put("adAPIResult", "请求失败");
                    }
                }
                // The view gets a fixed -1 and an empty message, not the library's status and
                // text.
                mainApplicationInterface.getAdvertInfoFail(-1, "");

            }
        }));

    }

    /**
     * 获取配置信息
     */
    public void getAppConfig() {
        // Records when the config request started, relative to appStart.
        AdvertUtils.aliyunTimeMap.put("getConfig", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);
        String config_url = "http://api.example:9008/api/" + "v1/config/appConfigV2";
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(config_url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The data field holds the config as a JSON string, which Gson maps onto
                    // AppConfig. If data is absent, getString throws and none of the settings
                    // below are applied.
                    String data_string = response.getString("data");
                    Gson gson = new Gson();
                    AppConfig appConfigEntity = gson.fromJson(data_string, AppConfig.class);
                    AllStatics.isShowMyPoint = appConfigEntity.isShow();
                    // targetUrl keeps its previous value when the server sends null or an empty
                    // string.
                    if (appConfigEntity.getTargetUrl() != null && !appConfigEntity.getTargetUrl().isEmpty())
                        AllStatics.targetUrl = appConfigEntity.getTargetUrl();
                    DeviceUtils.getInstance().setUploadLog(appConfigEntity.isUploadLog());
                    LogUtils.getInstance().setSaveLog(appConfigEntity.isSaveLog());
                    // uMapType 1 selects AMap and 2 selects BDMap. Any other value leaves
                    // clientType as it was.
                    if (appConfigEntity.getUMapType() == 1) {
                        LocationUtils.getInstance().clientType = LocationClientType.AMap;
                    } else if (appConfigEntity.getUMapType() == 2) {
                        LocationUtils.getInstance().clientType = LocationClientType.BDMap;
                    }
                    // The upload flag is read back from DeviceUtils right after setUploadLog
                    // above, so the log timer uses this config's flag together with its interval.
                    UjingLogUtils.getInstance().setLogTimerInterval(DeviceUtils.getInstance().getUploadLog(), appConfigEntity.getUploadLogInterval());
                } catch (JSONException e) {
                }
            }

            // On failure nothing is changed, and every setting keeps its current value.
            @Override
            public void onFailure(int httpStatus, String errorMsg) {
            }
        }));
    }
}
