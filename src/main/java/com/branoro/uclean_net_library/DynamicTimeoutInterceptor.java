/*
 * OkHttp interceptor that lets a single request override its timeouts through a "timeout" header
 * in milliseconds. The header is stripped before sending, and its first value becomes that call's
 * connect, read and write timeout.
 */
package com.branoro.uclean_net_library;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态设置超时
 */
public class DynamicTimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, List<String>> headers = request.headers().toMultimap();
        List<String> timeout = headers.get("timeout");

        if (null != timeout && headers.get("timeout").size() > 0) {
            // 去除请求头中的timeout
            request = request.newBuilder().removeHeader("timeout").build();

            // For example, timeout 5000 gives five-second limits; a non-numeric value throws
            // NumberFormatException out of intercept.
            int timeoutValue = Integer.parseInt(timeout.get(0));
            return chain
                    .withConnectTimeout(timeoutValue, TimeUnit.MILLISECONDS)
                    .withReadTimeout(timeoutValue, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(timeoutValue, TimeUnit.MILLISECONDS)
                    .proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}
