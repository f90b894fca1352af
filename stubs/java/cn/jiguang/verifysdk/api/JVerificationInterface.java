// Stand-in for the JVerification one-tap sign-in service.
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * It never initialises here: init and loginAuth answer failure and verification is never enabled.
 */
public class JVerificationInterface {
    private static final int INIT_FAILED = -1;
    private static final int LOGIN_FAILED = 6001;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(INIT_FAILED, "one-tap sign-in is not available");
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        listener.onResult(LOGIN_FAILED, "one-tap sign-in is not available", null);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }
}
