// Stand-in for the China Merchants Bank payment API (billing).
package cmbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * A request never reaches the bank and comes back to the requesting activity's handler as cancelled.
 */
public class CMBApi {
    private static final int RESP_CANCELLED = -1;

    private final Activity activity;

    CMBApi(Activity activity) {
        this.activity = activity;
    }

    /** A result intent from the bank app is read as cancelled: nothing is ever paid here. */
    public void handleIntent(Intent intent, CMBEventHandler handler) {
        if (intent != null) {
            handler.onResp(cancelled());
        }
    }

    private static CMBResponse cancelled() {
        CMBResponse resp = new CMBResponse();
        resp.respCode = RESP_CANCELLED;
        resp.respMsg = "支付已取消";
        return resp;
    }

    public void sendReq(CMBRequest req) {
        if (activity instanceof CMBEventHandler) {
            final CMBEventHandler handler = (CMBEventHandler) activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResp(cancelled());
                }
            });
        }
    }
}
