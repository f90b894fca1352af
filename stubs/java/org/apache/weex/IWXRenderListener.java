// Stand-in for the Weex SDK's render listener (the Weex renderer is not rebuilt).
package org.apache.weex;

import android.view.View;

public interface IWXRenderListener {

    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
