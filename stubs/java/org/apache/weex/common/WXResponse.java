// Stand-in for the Weex SDK's network response returned through IWXHttpAdapter.OnHttpListener.
package org.apache.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
