/*
 * Receives JavaScript exceptions from Weex and, only in debuggable builds, writes their text to
 * the Weex debug log; null reports and release builds are ignored.
 */
package com.branoro.uclean_weex_library.adapter;

import org.apache.weex.WXEnvironment;
import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.common.WXJSExceptionInfo;
import org.apache.weex.utils.WXLogUtils;

public class WeexExceptionAdapter implements IWXJSExceptionAdapter {
    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        if (exception != null) {
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d(exception.toString());
            }
        }
    }
}
