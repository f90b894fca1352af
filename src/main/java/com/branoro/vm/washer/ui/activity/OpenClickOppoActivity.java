/*
 * Handles a notification tap launched through this separate entry activity. handleOpenClick takes
 * the JSON payload from the Intent's data URI or its JMessageExtra extra and reports the open to
 * JPush. It then stores the parsed n_extras in the shared PushUtils.pushExtraInfo and fires its
 * impression and click reports before moving on to IndexActivity. An empty payload or invalid JSON
 * ends the method early, leaving this activity open on its layout.
 */
package com.branoro.vm.washer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.branoro.uclean_push_library.PushExtraInfo;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.vm.washer.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickOppoActivity extends Activity {
    private static final String TAG = "OpenClickActivity";

    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_click_layout);
        handleOpenClick();

    }

    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        //获取用户点击 Notification消息
        String data = null;
        // The URI string is preferred; the bundle extra is consulted only when that string is null
        // or empty.
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data)) {
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w(TAG, "msg content is " + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSGID);
            // A missing rom_type reads as 0; larger values are truncated to a byte, so 260 becomes
            // 4.
            byte romPlatform = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            String extras = jsonObject.optString(KEY_EXTRAS);

            StringBuilder sb = new StringBuilder();
            sb.append("msgId:").append(String.valueOf(msgId)).append("\n");
            sb.append("title:").append(String.valueOf(title)).append("\n");
            sb.append("content:").append(String.valueOf(content)).append("\n");
            sb.append("extras:").append(String.valueOf(extras)).append("\n");
            sb.append("platform:").append(getPushSDKName(romPlatform));

            //上报通知打开并进入首页
            JPushInterface.reportNotificationOpened(OpenClickOppoActivity.this, msgId, romPlatform);
            // Replaces whatever an earlier tap left in the singleton. An absent n_extras becomes
            // an empty string, Gson turns that into null, and the guarded steps below are all
            // skipped.
            PushUtils.getInstance().pushExtraInfo = new Gson().fromJson(extras, PushExtraInfo.class);
            // Defaults showSplash to "0" only when the parsed extras left it null.
            if (PushUtils.getInstance().pushExtraInfo != null && PushUtils.getInstance().pushExtraInfo.getShowSplash() == null) {
                PushUtils.getInstance().pushExtraInfo.setShowSplash("0");
            }
            // The static isOpenPage flag is only ever set to true here, and only for a non-empty
            // landing URL.
            if (PushUtils.getInstance().pushExtraInfo != null && !TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getLandingURL())) {
                SplashAdWrapper.isOpenPage = true;
            }
            // The two reports are independent: impression first, then click, each skipped when its
            // own string is empty.
            if (PushUtils.getInstance().pushExtraInfo != null && !TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getImpression())) {
                PushUtils.getInstance().impressionOrClickedPush(OpenClickOppoActivity.this, PushUtils.getInstance().pushExtraInfo.getImpression());
            }
            if (PushUtils.getInstance().pushExtraInfo != null && !TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getClicked())) {
                PushUtils.getInstance().impressionOrClickedPush(OpenClickOppoActivity.this, PushUtils.getInstance().pushExtraInfo.getClicked());
            }
            // Reached only after the JSON parsed, so IndexActivity is started and this screen
            // closed only for a readable payload.
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * Returns "jpush" for any code outside 1 to 6 and 8; for example, 0 from a missing rom_type or
     * 7 both land in default.
     */
    private String getPushSDKName(byte code) {
        String name;
        switch (code) {
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
                break;
        }
        return name;
    }
}
