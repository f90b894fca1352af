/*
 * Handles taps on notifications posted by JPushReceiver. It looks up the four-part string stored
 * under the tapped key, sets PushUtils.pushExtraInfo from it, reports the clicked value, then
 * opens the index activity.
 */
package com.branoro.uclean_push_library.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_push_library.PushExtraInfo;
import com.branoro.uclean_push_library.PushUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

  private String TAG = "NotificationClickReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    String currentTimeStr = intent.getStringExtra("time");
    String pushStr = PushUtils.getInstance().jpushMap.get(currentTimeStr);

    // Exactly four parts are required. split drops trailing empty strings, so "a,b,c," gives 3
    // parts and is skipped, and a landing URL containing a comma gives 5 and is skipped too.
    if (!TextUtils.isEmpty(pushStr) && pushStr.split(",").length == 4) {
      PushUtils.getInstance().pushExtraInfo = new PushExtraInfo(pushStr.split(",")[0], pushStr.split(",")[1], pushStr.split(",")[2], pushStr.split(",")[3]);
      // The text "null" appears when JPushReceiver joined a null clicked value, so it is treated
      // as absent.
      if (!TextUtils.isEmpty(pushStr.split(",")[1]) && !pushStr.split(",")[1].equals("null")) {
        PushUtils.getInstance().impressionOrClickedPush(context, pushStr.split(",")[1]);
      }
      LogUtils.getInstance().e(TAG, "PushUtils.getInstance().landingURLTemp == " + pushStr.split(",")[2]);
    }

    // The activity opens even when the lookup fails.
    PushUtils.getInstance().openIndexActivity(context);
  }
}
