// Stand-in for the Weex SDK's module base class (the JS bridge that calls modules is not rebuilt).
package org.apache.weex.common;

import org.apache.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
