// Stand-in for the UnionPay payment SDK (billing).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Every payment comes back unpaid ("cancel") through the plug-in activity's result; phone pay
 * (SE) is never available.
 */
public class UPPayAssistEx {
    /** Request code the payment result comes back with (the caller's UNION_PAY_REQUEST_CODE). */
    private static final int REQUEST_CODE = 10;

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class), REQUEST_CODE);
        }
    }

    public static void startSEPay(Context context, String spId, String sysProvider, String tn, String mode, String seType) {
        startPay(context, spId, sysProvider, tn, mode);
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError("", "", "-1", "phone pay is not available");
    }
}
