// Stand-in for the Agricultural Bank of China payment caller (billing).
package com.example.caller;

import android.app.Activity;
import android.content.Intent;

/**
 * The bank app is never reached, so the given result activity is opened at once with a cancelled answer.
 */
public class BankABCCaller {
    private static final String STT_CANCELLED = "-1";

    public static void startBankABC(Activity activity, String packageName, String className, String method, String tokenID) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtra("from_bankabc_param", "TokenID=" + tokenID + "&STT=" + STT_CANCELLED + "&Msg=支付已取消");
        activity.startActivity(intent);
    }
}
