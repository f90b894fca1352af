/*
 * Handles Xiaomi push callbacks. When a notification arrives, it reports the impression and sets
 * the shared PushUtils.isImpression flag. On click, it builds PushUtils.pushExtraInfo from the
 * message extras and reports the impression only if arrival has not already done so. It then
 * reports the clicked value, opens the index activity and clears the flag, so arrival is expected
 * to come before click for a single impression report. Command and register results update this
 * instance's fields, and only on a result code of 0.
 */
package com.branoro.uclean_push_library.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_push_library.PushExtraInfo;
import com.branoro.uclean_push_library.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "XiaomiMessageReceiver";

    /**
     * These fields hold the latest values taken from successful command results and from incoming
     * messages. They are kept only in this receiver instance.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.getInstance().v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        // Only one of these is recorded, and the topic wins when both are present.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.getInstance().v(TAG, "Clicked is called. " + message.toString());
        // Any key missing from the extras map gives a null field.
        PushUtils.getInstance().pushExtraInfo = new PushExtraInfo(message.getExtra().get("impression"), message.getExtra().get("clicked"), message.getExtra().get("landingURL"), message.getExtra().get("showSplash"));
        // Skipping the impression when isImpression is true avoids a second report after arrival
        // or a JPush receipt has already sent one.
        if (!PushUtils.getInstance().isImpression && !TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getImpression())) {
            PushUtils.getInstance().impressionOrClickedPush(context, PushUtils.getInstance().pushExtraInfo.getImpression());
        }

        if (!TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getClicked())) {
            PushUtils.getInstance().impressionOrClickedPush(context, PushUtils.getInstance().pushExtraInfo.getClicked());
        }

        PushUtils.getInstance().openIndexActivity(context);
        // The flag is reset after the click is handled, so the next push starts with no recorded
        // impression.
        PushUtils.getInstance().isImpression = false;
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.getInstance().v(TAG, "Arrived is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getExtra().get("impression"))) {
            // The flag is set before reporting, so a later click in onNotificationMessageClicked
            // skips this impression.
            PushUtils.getInstance().isImpression = true;
            PushUtils.getInstance().impressionOrClickedPush(context, message.getExtra().get("impression"));
        }
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.getInstance().v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first and second command arguments are taken, each null when the list is null or too
        // short.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // Only accept-time uses both arguments, as the start and end values.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.getInstance().v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // The same register handling as in onCommandResult, which keeps mRegId in step from either
        // callback.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
