/*
 * Receives registration-id callbacks from the vivo push SDK and only logs the id.
 */
package com.branoro.uclean_push_library.vivo;

import android.content.Context;

import com.branoro.uclean_log_library.LogUtils;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    private static final String TAG = "VivoPushMessageReceiverImpl";

    /**
     * The id is logged at error level, with no further handling.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtils.getInstance().e(TAG, "onReceiveRegId == " + regId);
    }
}
