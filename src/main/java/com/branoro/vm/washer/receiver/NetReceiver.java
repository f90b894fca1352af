/*
 * Watches connectivity broadcasts and shows a toast when the network is lost or comes back; the
 * static netType keeps the last type reported by NetworkUtils between broadcasts, and a toast can
 * only appear when that type changes.
 */
package com.branoro.vm.washer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;

public class NetReceiver extends BroadcastReceiver {
    private static final String TAG = "NetReceiver";

    /**
     * Static so the value survives between broadcast deliveries; starting at 98, which is in the
     * connected group below, means a first broadcast reporting a connected type shows no toast.
     */
    public static int netType = 98;

    public Toast mToast;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != context && null != intent && null != intent.getAction() && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int oldNetType = netType;
            netType = NetworkUtils.getInstance().getAPNType(context);
            LogUtils.getInstance().e(TAG,"网络连接类型：" + netType);
            if (netType != oldNetType) {
                switch (netType) {
                    // 无网络
                    case 0:
                        ToastUtils.getInstance().showToast(context.getString(R.string.net_work_is_null));
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 98:
                        // Only a change away from 0 announces reconnection: 0 to 3 shows the
                        // toast, 2 to 3 does not; types not listed, such as 1, fall to default and
                        // stay silent.
                        if (oldNetType == 0) {
                            ToastUtils.getInstance().showToast(context.getString(R.string.net_is_connected));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
