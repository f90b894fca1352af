/*
 * Handles JPush broadcasts. It parses the EXTRA JSON into a PushExtraInfo and stores it in the
 * shared PushUtils map under a key cut from the clock. It reports impressions, then posts its own
 * notification, and a tap on that notification reaches NotificationClickReceiver with the same
 * key. After that, the intent action decides what is logged, and a received notification also
 * reports the impression held in PushUtils.impressionTemp. The PushUtils singleton carries the
 * state that crosses receivers: jpushMap for click lookups and isImpression for the Xiaomi
 * receiver.
 */
package com.branoro.uclean_push_library.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_push_library.PushExtraInfo;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_push_library.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理极光推送消息接收
 */
public class JPushReceiver extends BroadcastReceiver{

    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        
        // Any exception is swallowed by the empty catch, so the receiver just returns. For
        // example, an intent without extras gives a null bundle and fails at the first getString.
        try {
            Bundle bundle = intent.getExtras();

            String extraString = bundle.getString("cn.jpush.android.EXTRA");
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            // Gson returns null for a null EXTRA string. The map entry and the notification are
            // then skipped.
            PushExtraInfo pushExtraInfo = new Gson().fromJson(extraString,PushExtraInfo.class);
            String currentTimeStr = String.valueOf(System.currentTimeMillis());
            // Keeps the last 8 digits of the millisecond clock, so a value ending in ...12345678
            // becomes "12345678". That string is the map key, the request code and the
            // notification id. Eight digits top out at 99,999,999, which fits an int, and the key
            // repeats every 100,000,000 ms.
            currentTimeStr = currentTimeStr.substring(currentTimeStr.length() - 8);
            if (pushExtraInfo != null) {
                // Stored as one comma-joined string: impression, clicked, landingURL, showSplash.
                // NotificationClickReceiver splits it back into four parts, and any null getter is
                // written as the text "null".
                PushUtils.getInstance().jpushMap.put(currentTimeStr,pushExtraInfo.getImpression() + "," + pushExtraInfo.getClicked() + "," + pushExtraInfo.getLandingURL() + "," + pushExtraInfo.getShowSplash());
            }
            LogUtils.getInstance().d(TAG, "[" + TAG + "] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // An impression is reported for every action except an opened notification, and only
            // when the impression value is non-empty. The isImpression flag is read by
            // XiaomiMessageReceiver so that it does not report an impression again on click.
            if (pushExtraInfo != null && !TextUtils.isEmpty(pushExtraInfo.getImpression())
                    && !"cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                PushUtils.getInstance().impressionOrClickedPush(context, pushExtraInfo.getImpression());
                PushUtils.getInstance().isImpression = true;
            }

            // A notification is built whenever the extra parses and the action is not an opened
            // notification. This is independent of the action branches below.
            if (pushExtraInfo != null && !"cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(pushExtraInfo.getTitle())
                        .bigText(message);

                Intent notificationClickIntent = new Intent(context, NotificationClickReceiver.class);
                notificationClickIntent.putExtra("time", currentTimeStr);
                // The request code equals the key, so each notification gets its own
                // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras if the code repeats.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, Integer.parseInt(currentTimeStr), notificationClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 23 upward, the title and message go into the expanded big-text style.
                // Older versions use plain content title and text. Both use channel "ujing_push"
                // and group "group".
                Notification myNotify = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new NotificationCompat.Builder(context, "ujing_push")
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.logo)
                        .setContentIntent(contentIntent)
                        .setStyle(bigTextStyle)
                        .setGroupSummary(false)
                        .setGroup("group")
                        .build() : new NotificationCompat.Builder(context, "ujing_push")
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.logo)
                        .setContentIntent(contentIntent)
                        .setContentTitle(pushExtraInfo.getTitle())
                        .setContentText(message)
                        .setGroupSummary(false)
                        .setGroup("group")
                        .build();
                // The notification uses the same id as the request code, so posting again with a
                // repeated key replaces the earlier notification.
                notificationManager.notify(Integer.parseInt(currentTimeStr), myNotify);
            }

            // The notification above is posted before the action is checked, except for opened
            // notifications.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.getInstance().d(TAG, "[" + TAG + "] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.getInstance().d(TAG, "[" + TAG + "] 接收到推送下来的通知");
                // Bundle.getInt gives 0 if the id is absent.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.getInstance().d(TAG, "[" + TAG + "] 接收到推送下来的通知的ID: " + notificationId);
                // This report can run in addition to the extra-based one above when the same
                // intent carries an impression.
                if (!TextUtils.isEmpty(PushUtils.getInstance().impressionTemp)) {
                    PushUtils.getInstance().impressionOrClickedPush(context, PushUtils.getInstance().impressionTemp);
                    PushUtils.getInstance().isImpression = true;
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.getInstance().d(TAG, "[" + TAG + "] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.getInstance().d(TAG, "[" + TAG + "] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE",false);
                LogUtils.getInstance().w(TAG, "[" + TAG + "]" + intent.getAction() +" connected state change to "+connected);
            } else {
                LogUtils.getInstance().d(TAG, "[" + TAG + "] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Produces one "\nkey:..., value:..." line per bundle key, for example
        // "\nkey:cn.jpush.android.NOTIFICATION_ID, value:5".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so typed getters are used instead of
            // getString.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA adds nothing and only logs an info line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.getInstance().i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own line under the outer EXTRA key, with
                    // optString turning the value into text. Malformed JSON logs an error and adds
                    // nothing for EXTRA.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.getInstance().e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is read as a string, so a non-string value prints as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
