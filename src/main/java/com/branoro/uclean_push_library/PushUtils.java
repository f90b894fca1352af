package com.branoro.uclean_push_library;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import org.json.JSONObject;

/**
 * Push state shared by the receivers and the app, and the push token registration with the
 * server. The token is the JPush registration id; the channel is always "jpush".
 */
public class PushUtils {

    private static final String TAG = "PushUtils";
    private static final String BASE_URL = "http://api-test.example:7000/api/";
    private static final String CHANNEL = "jpush";

    private static volatile PushUtils pushUtils;

    /**
     * JPushReceiver's notification key -> "impression,clicked,landingURL,showSplash".
     */
    public Map<String, String> jpushMap = new HashMap<>();
    /**
     * true once the impression of the current notification has been reported.
     */
    public boolean isImpression = false;
    public String impressionTemp;
    /**
     * The extras of the notification that opened the app; IndexActivity acts on it and clears it.
     */
    public PushExtraInfo pushExtraInfo;
    public boolean userIsLogin = false;
    public String userId = "";
    public int pushTag;
    public String currentToken;
    public String currentChannel;

    public static PushUtils getInstance() {
        if (null == pushUtils) {
            synchronized (PushUtils.class) {
                if (null == pushUtils) {
                    pushUtils = new PushUtils();
                }
            }
        }
        return pushUtils;
    }

    /**
     * Starts the push SDK and, when a user is signed in (alias not null), registers the token
     * for that user.
     */
    public void registerPushService(Application application, String alias) {
        JPushInterface.init(application);
        currentChannel = CHANNEL;
        currentToken = JPushInterface.getRegistrationID(application);
        LogUtils.getInstance().i(TAG, "registerPushService token: " + currentToken + " alias: " + alias, true);
        if (alias != null) {
            postPushToken(application, NetUrl.getInstance().SEND_PUSH_TOKEN, alias, userId);
        }
    }

    /**
     * Called after each sign-in.
     */
    public void sendPushToken(Context context, String alias, int userId) {
        userIsLogin = true;
        this.userId = String.valueOf(userId);
        if (TextUtils.isEmpty(currentToken)) {
            currentToken = JPushInterface.getRegistrationID(context);
        }
        postPushToken(context, NetUrl.getInstance().SEND_PUSH_TOKEN, alias, this.userId);
    }

    /**
     * Called on sign-out, before the user's data is cleared.
     */
    public void unRegisterPushService(Context context, String alias, int memberId) {
        postPushToken(context, NetUrl.getInstance().UNREGISTER_PUSH_TOKEN, alias, String.valueOf(memberId));
    }

    private void postPushToken(Context context, String path, String alias, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceToken", currentToken == null ? "" : currentToken);
        map.put("channel", currentChannel == null ? CHANNEL : currentChannel);
        map.put("version", DeviceUtils.getInstance().getAppVersionName(context.getApplicationContext()));
        map.put("platform", "android");
        map.put("alias", alias == null ? "" : alias);
        map.put("userId", userId == null ? "" : userId);
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(BASE_URL + path, map, null, "",
                new JSONCallback(new HandleResultListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtils.getInstance().i(TAG, path + " success", true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.getInstance().e(TAG, path + " failed == " + code + " == " + msg);
                    }
                }));
    }

    /**
     * Calls the tracking url of a push impression or click; the answer is not read.
     */
    public void impressionOrClickedPush(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            OkHttpClientUtils.getOkHttpClientUtils().getDataAsyncNonStandard(url, null, null);
        } catch (IllegalArgumentException e) {
            LogUtils.getInstance().e(TAG, "impressionOrClickedPush bad url: " + url);
        }
    }

    /**
     * Opens the home screen, which then handles pushExtraInfo.
     */
    public void openIndexActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction("midea.intent.action.INDEX");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.getInstance().e(TAG, "openIndexActivity: " + e.getMessage());
        }
    }
}
