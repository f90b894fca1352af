package com.branoro.vm.washer.utils.weex;

import android.app.Activity;
import android.view.KeyEvent;

import org.apache.weex.WXSDKInstance;

/**
 * Forwards a Weex activity's lifecycle to the Weex analyzer debugging tool. The analyzer is not
 * part of this build, so every call does nothing and no key is consumed.
 */
public class WXAnalyzerDelegate {

    public WXAnalyzerDelegate(Activity activity) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
