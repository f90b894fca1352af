// Stand-in for the Weex SDK's built-in navigator module.
package org.apache.weex.appfram.navigator;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXNavigatorModule extends WXModule {

    /** Without a host navigator nothing can be pushed. */
    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        if (callback != null) {
            callback.invoke("WX_FAILED");
        }
    }
}
