// Stand-in for the Weex SDK's InitConfig: holds the adapters handed to WXSDKEngine.initialize.
package org.apache.weex;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.adapter.IWXJSExceptionAdapter;

/**
 * build returns the builder's single instance, so later setters still change it, unlike the SDK.
 */
public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private IWXHttpAdapter httpAdapter;
    private IWXJSExceptionAdapter jsExceptionAdapter;

    private InitConfig() {
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
