/*
 * Handles a tap on a push notification. handleOpenClick reads a JSON payload from the launching
 * Intent and reports the open to JPush. It then parses the payload's extras into the shared
 * PushUtils.pushExtraInfo, fires its impression and click reports, starts IndexActivity and
 * finishes. When no payload is found or it is not valid JSON, the method returns early and the
 * activity stays on its layout without finishing. getPushSDKName turns the numeric channel code
 * into a label.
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

public class OpenClickActivity extends Activity {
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
        // Runs after setContentView, so the layout is already in place while the payload is
        // handled; on the success path finish() removes this screen straight away.
        handleOpenClick();

    }

    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        //获取用户点击 Notification消息
        String data = null;
        // The Intent's data URI wins; the JMessageExtra bundle string is read only when there is
        // no URI or its string is empty.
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
            // optInt gives 0 when rom_type is missing or not numeric, and the byte cast keeps only
            // the low eight bits, so 258 becomes 2.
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
            JPushInterface.reportNotificationOpened(OpenClickActivity.this, msgId, romPlatform);
            // The open has already been reported above, even if extras turn out empty. This
            // assignment overwrites the singleton's previous value on every tap. A missing
            // n_extras gives an empty string, Gson returns null for it, and every check below then
            // skips.
            PushUtils.getInstance().pushExtraInfo = new Gson().fromJson(extras, PushExtraInfo.class);
            // A missing showSplash is filled with "0", so later readers of pushExtraInfo do not
            // see null there.
            if (PushUtils.getInstance().pushExtraInfo != null && PushUtils.getInstance().pushExtraInfo.getShowSplash() == null) {
                PushUtils.getInstance().pushExtraInfo.setShowSplash("0");
            }
            // Raises the static SplashAdWrapper.isOpenPage flag only when a landing URL is
            // present; nothing here lowers it again.
            if (PushUtils.getInstance().pushExtraInfo != null && !TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getLandingURL())) {
                SplashAdWrapper.isOpenPage = true;
            }
            // Impression is reported before click, and each call depends only on its own string
            // being non-empty, so either, both or neither may fire.
            if (PushUtils.getInstance().pushExtraInfo != null && !TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getImpression())) {
                PushUtils.getInstance().impressionOrClickedPush(OpenClickActivity.this, PushUtils.getInstance().pushExtraInfo.getImpression());
            }
            if (PushUtils.getInstance().pushExtraInfo != null && !TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getClicked())) {
                PushUtils.getInstance().impressionOrClickedPush(OpenClickActivity.this, PushUtils.getInstance().pushExtraInfo.getClicked());
            }
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * Codes 1 to 6 and 8 get fixed labels; every other value, including 7 and the 0 produced by a
     * missing rom_type, falls to "jpush".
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
