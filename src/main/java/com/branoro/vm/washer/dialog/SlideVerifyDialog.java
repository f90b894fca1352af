/*
 * Dialog hosting a com.tencent.smtt WebView that loads a slide-verification page and passes its
 * result back to native code. onCreate inflates the layout, loads the page, and exposes an
 * AndroidtoJs object to it as "jsbridge". manMachineVerificate asks the page to start
 * verification. The page answers through manMachineVerificateCallback, whose JSON is parsed and
 * handed to the GetVCodeListener as three strings. Tapping the close view notifies the listener,
 * destroys the WebView and dismisses the dialog.
 */
package com.branoro.vm.washer.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.branoro.uclean_dialog_library.entity.LoginVerifyInfo;
import com.branoro.vm.washer.R;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SlideVerifyDialog extends Dialog implements View.OnClickListener {
    /**
     * Platform string passed as the argument to the page's manMachineVerificate function.
     */
    private String os="android";
    /**
     * Stored by the constructor and applied in onCreate, because the dialog is set up only then.
     */
    private boolean setCanceledOnTouchOutside;
    private Activity activity;
    private String login_verify_url;
    private GetVCodeListener getVCodeListener;
    /**
     * Holds the last parsed verification reply and is overwritten on each callback.
     */
    private LoginVerifyInfo loginVerifyInfo;
    /**
     * 返回关闭按钮
     */
    public View closeView;
    /**
     * 滑块验证
     */
    public WebView webView;


    /**
     * style is the dialog theme, and login_verify_url is loaded as soon as the view is created.
     */
    public SlideVerifyDialog(Activity context, boolean cancel, int style, String login_verify_url) {
        super(context, style);
        setCanceledOnTouchOutside = cancel;
        this.login_verify_url = login_verify_url;
        this.activity=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_verify_dialog_layout);
        setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        // Runs after setCanceledOnTouchOutside, which can turn cancelable back on, so the dialog
        // ends up not cancelable and only the close view ends it.
        setCancelable(false);
        initView();
    }


    private void initView() {


        closeView = findViewById(R.id.close_view);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });

        closeView.setOnClickListener(this);
        initWebView();
    }

    /**
     * JavaScript must be enabled for the page to run and to reach jsbridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(login_verify_url);
        webView.addJavascriptInterface(new AndroidtoJs(), "jsbridge");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close_view) {

            // The listener is told first, while the WebView still exists.
            if (getVCodeListener != null) {
                getVCodeListener.onVerifyClickCloseListener();
            }
            try {
                if (webView != null) {
                    // The view is detached from its parent and stopped before being destroyed. Any
                    // teardown error is swallowed, so the finally block still destroys it.
                    ViewParent parent = webView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(webView);
                    }
                    webView.stopLoading();
                    webView.removeAllViewsInLayout();
                    webView.clearHistory();
                    webView.removeAllViews();
                    webView.setWebViewClient(null);
                    CookieSyncManager.getInstance().stopSync();
                }
            } catch (Throwable ignored) {
                // errors while tearing down the web view are ignored
            } finally {
                if (webView != null) {
                    webView.destroy();
                    // webView is null from here on, so manMachineVerificate must not be called
                    // after the dialog has been closed.
                    webView=null;
                }
            }
            // dismiss is skipped when the owning activity is finishing or the activity reference
            // is null.
            if (activity!=null&&!activity.isFinishing()) {
                dismiss();
            }
        }
    }
    /**
     * Only stores the listener that receives the verification result and close events.
     */
    public void setVerifyInfo(GetVCodeListener getVCodeListener) {
        this.getVCodeListener = getVCodeListener;
    }

    /**
     * 前端与原生交互:
     * 调用前端滑动验证码
     */
    public void manMachineVerificate() {
        // Needs onCreate to have run so that webView exists. With os set to "android", the script
        // is javascript:manMachineVerificate("android"), and the value it returns is ignored.
        String fun = "javascript:manMachineVerificate(\"" + os + "\")";
        webView.evaluateJavascript(fun, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }
    /**
     * 前端与原生交互:
     * 读取前端两个滑动验证码结果的接口
     */
    public class AndroidtoJs {

        public AndroidtoJs() {
        }

        @JavascriptInterface
        public void manMachineVerificateCallback(String str) {
            // Empty or null strings are ignored. Malformed JSON, or a reply without params,
            // returns quietly without calling the listener.
            if (!TextUtils.isEmpty(str)) {
                try {
                    loginVerifyInfo = new Gson().fromJson(str, LoginVerifyInfo.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (loginVerifyInfo == null || loginVerifyInfo.getParams() == null) {
                    return;
                }
                String csessionId = loginVerifyInfo.getParams().getCsessionid();
                String ncToken = loginVerifyInfo.getParams().getNc_token();
                String sig = loginVerifyInfo.getParams().getSig();

                if (getVCodeListener != null) {
                    // The listener gets the three fields as parsed; any of them is null if the
                    // JSON lacks it.
                    getVCodeListener.onVerifyFinishListener(csessionId, ncToken, sig);
                }
            }
        }
    }

    public interface GetVCodeListener {
        /**
         * 滑动验证码验证结束
         *
         * @param csessionId
         * @param ncToken
         * @param sig
         */
        void onVerifyFinishListener(String csessionId, String ncToken, String sig);

        /**
         * 手动关闭滑动验证码
         */
        void onVerifyClickCloseListener();
    }
}
