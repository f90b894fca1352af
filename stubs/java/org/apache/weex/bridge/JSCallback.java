// Stand-in for the Weex SDK's JS callback handle.
package org.apache.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
