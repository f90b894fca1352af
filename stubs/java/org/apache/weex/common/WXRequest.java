// Stand-in for the Weex SDK's network request handed to IWXHttpAdapter.
package org.apache.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
}
