// Stand-in for the JVerification (one-tap sign-in) login listener.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
