/*
 * Handles the main screen's QR-code scan, login-token refresh, app-upgrade check and upload of
 * startup timing statistics. Shared state lives in static fields: AllStatics.userInfo,
 * appVersionMap, weexVersionConfig and indexActivity, plus AdvertUtils.timeMap, which this class
 * both reads and overwrites. getAppVersionInfo stores the upgrade config and then calls
 * checkUpdate. checkUpdate may start the home dialog queue; it then either gives the version map
 * to the view or skips the AppUpdate slot and, one second later, calls updateWeexApp. Results and
 * errors reach the IndexActivityInterface view.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.ScanCodeInfo;
import com.branoro.vm.washer.entity.WeexVersionConfig;
import com.branoro.vm.washer.ui.model.IndexModel;
import com.branoro.vm.washer.ui.model_interface.IndexModelInterface;
import com.branoro.vm.washer.ui.ui_interface.IndexActivityInterface;
import com.branoro.vm.washer.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @content: 主界面的业务处理
 */
public class IndexActivityPresenter {

    private Context          context;
    private IndexActivityInterface ui_inferface;
    private IndexModelInterface    model_interface;

    private String TAG = "IndexActivityPresenter";

    public  IndexActivityPresenter(Context context, IndexActivityInterface indexActivity_inferface){
        this.context = context;
        this.ui_inferface = indexActivity_inferface;

        // Unlike the other presenters, this model is given the context.
        model_interface = new IndexModel(context);
    }

    /**
     * 扫码
     * @param qrCode 码
     */
    public void  scanCode(String qrCode){

        Map<String, Object> params = new HashMap<>();

        params.put("qrCode", qrCode);

        final String url = "http://home-api.example:7000/api/" + "v1/home/scanCode";

        // The same single qrCode entry is sent both as the key-value map and as a JSON string in
        // the params-string argument.
        String paramsJson = new JSONObject(params).toString();

        // 5 * 1000 is the request timeout. onStart and onFinish bracket the request with the
        // view's requestStart and requestFinish, which the error path also runs through.
        OkHttpClientUtils
                .getOkHttpClientUtils()
                .postKeyValuePairAsyncForTimeout(5 * 1000, url, params, null, paramsJson, new JSONCallback(new HandleResultListener() {
                    @Override
                    public void onStart() {
                        // 开始
                        ui_inferface.requestStart();
                    }

                    @Override
                    public void onSuccess(JSONObject resultObj) {

                        // optString gives an empty string rather than throwing when "data" is
                        // missing, so the model then parses an empty string.
                        String data = resultObj.optString("data");

                        ScanCodeInfo scanCodeInfo = model_interface.getScanCodeInfo(data);

                        ui_inferface.scanCodeSuc(scanCodeInfo);

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                        ui_inferface.scanCodeFail(errorCode, errorMessage);

                    }

                    @Override
                    public void onFinish() {
                        // 结束扫码
                        ui_inferface.requestFinish();
                    }
                }));
    }


    /**
     * 刷新用户 token
     */
    public void refreshToken(){
        // With no logged-in user, nothing is requested and no view callback fires.
        if(AllStatics.userInfo == null){
            return;
        }

        final String url = "http://home-api.example:7000/api/" + NetUrl.getInstance().REFRESH_TOKEN(AllStatics.userInfo.getId());

        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {

                try {
                    // getString throws if "data" is missing. The catch only prints it, so neither
                    // refreshTokenSuc nor refreshTokenFail is called and AllStatics.userInfo keeps
                    // its old value.
                    String data = resultObj.getString("data");

                    // 获取用户 信息
                    AllStatics.userInfo = model_interface.setUserInfo(data);

                    // 回调
                    ui_inferface.refreshTokenSuc();

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                LogUtils.getInstance().e("fcx", "刷新token失败：" + errorMessage);

                ui_inferface.refreshTokenFail(errorCode, errorMessage);
            }
        }));
    }

    /**
     * 获取 app 版本信息
     */
    public void getAppVersionInfo(){
        final String url = "http://home-api.example:9008/api/" + "v1/config/appUpgrade" + "?supportType=2";

        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {

            @Override
            public void onSuccess(JSONObject resultObj) {

                try {

                    String data = resultObj.getString("data");

                    Gson gson = new Gson();

                    // Gson turns the data JSON into an untyped Map, so JSON numbers arrive as
                    // Double values.
                    Map versionMap = gson.fromJson(data, Map.class);

                    // The global map is replaced only when "data" was read; after a JSONException,
                    // the earlier value (possibly null) stays.
                    AllStatics.appVersionMap = versionMap;

                    LogUtils.getInstance().d(TAG, "获取app版本信息成功 == " + data, true);

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                // Called after the success handler, whether or not parsing worked, so the update
                // check runs after both a reply and a failure.
                checkUpdate();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                LogUtils.getInstance().e(TAG, "当前app版本: " + errorMessage);

                checkUpdate();
            }
        }));
    }


    /**
     * 检查过期的APP应用，也就是APP升级
     */
    public void checkUpdate(){

        // The dialog queue is started only after the index activity has finished its first resume.
        if(AllStatics.indexActivity != null && AllStatics.indexActivity.isInitResume){
            // 启动弹框队列逻辑
            ui_inferface.startDialogQueue(HomeDialogType.AppUpdate);
        }

        // When there is no version map, or no view to show it, the AppUpdate slot is skipped so
        // the dialog queue can move on.
        if(AllStatics.appVersionMap != null){
            if(ui_inferface != null){
                ui_inferface.appUpdate(AllStatics.appVersionMap);
            }else{
                HomeDialogQueue.getInstance().skip(HomeDialogType.AppUpdate);
            }
        }else{
            HomeDialogQueue.getInstance().skip(HomeDialogType.AppUpdate);
            // WEEX 更新
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();

                    updateWeexApp(true);
                }
            }, 1000);
        }
    }

    /**
     * 更新 WEEX APP
     */
    public void updateWeexApp(boolean checkVerison){

        // Does nothing unless both a Weex config and a view exist; exceptions thrown by the view's
        // weexUpdate are logged, not rethrown.
        if(AllStatics.weexVersionConfig != null && ui_inferface != null){
            try {
                ui_inferface.weexUpdate(AllStatics.weexVersionConfig, checkVerison);
            }catch(Exception e){
                LogUtils.getInstance().e(TAG, "updateWeexApp exception " + e.getMessage());
            }
        }
    }


    /**
     * 上传闪屏广告时间统计参数
     */
    public void reportSplashAdTimeData(){

        final String url = "http://stats.example/t/boot";

        // Posts the map AdvertUtils.timeMap holds at call time as key-value pairs.
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, AdvertUtils.timeMap, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {

                // The map is cleared on success and on failure alike, so timing data from a failed
                // upload is not resent.
                AdvertUtils.timeMap = null;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                AdvertUtils.timeMap = null;
            }
        }));
    }

    /**
     * 上传广告SDK统计的时间参数，
     * 包括：app冷启动时间、广告SDK曝光时间、首页曝光时间 等
     */
    public void reportTimeData(){
        Request.Builder requestBuilder = new Request.Builder();

        // addQueryParameter encodes each value. lbUserId is "0" when logged out, where
        // getHomeAdvert uses -1.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://ads-api.example:5443/api/v1/cloudcode/data/collect").newBuilder();
        if(AllStatics.userInfo != null) {
            urlBuilder.addQueryParameter("lbUserId", AllStatics.userInfo.getLbUserId() + "");
        }else{
            urlBuilder.addQueryParameter("lbUserId", "0");
        }
        urlBuilder.addQueryParameter("appVersion", VersionUtils.getInstance().getAppVersion(context.getApplicationContext()));
        urlBuilder.addQueryParameter("platform", "android");
        urlBuilder.addQueryParameter("appLaunchTime", AdvertUtils.getInstance().appStart + "");
        urlBuilder.addQueryParameter("adExposureTime", AdvertUtils.getInstance().adSDKExposure + "");
        urlBuilder.addQueryParameter("indexPageExposureTime", AdvertUtils.getInstance().indexPageExposureTime + "");

        requestBuilder.url(urlBuilder.build());

        // The Request is built only to read back the encoded URL string, which is passed both as
        // the URL and as the params-string argument.
        String url = requestBuilder.build().url().toString();

        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, url, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {

                // As in reportSplashAdTimeData, timeMap is cleared on either outcome, although
                // this request's query comes from other AdvertUtils fields.
                AdvertUtils.timeMap = null;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                AdvertUtils.timeMap = null;
            }
        }));
    }
}
