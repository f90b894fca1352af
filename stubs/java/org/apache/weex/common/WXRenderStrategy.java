// Stand-in for the Weex SDK's render strategy flag.
package org.apache.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
