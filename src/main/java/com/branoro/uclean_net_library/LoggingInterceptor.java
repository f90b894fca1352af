/*
 * Intercepts each OkHttp call to log its request and response through LogUtils, and strips the
 * NonStandardData header before the call is sent. The request host is first checked against a
 * fixed list; for listed hosts nothing is logged and the call simply proceeds. Otherwise the URL,
 * headers and body are logged before chain.proceed. The response body is then buffered, checked
 * with bodyEncoded and isPlaintext, and logged. Responses that failed, or whose JSON lacks a zero
 * code, go to UjingLogUtils.trackApiError. Bodies that appear to hold token fields are replaced by
 * a placeholder message, and errors while logging are caught so the call still completes.
 */
package com.branoro.uclean_net_library;

import com.branoro.uclean_log_library.LogUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;

        //格式化请求时间
        DateFormat format = new SimpleDateFormat("SSS");
        // The SSS pattern formats only the millisecond part of the current time, so 10:15:07.042
        // becomes "042"; this tag prefixes the call's start, parameter and end log lines.
        String requestTime = format.format(new Date());

        //获取发起请求对象
        Request originalRequest = chain.request();

        //判断请求地址是否在黑名单内
        String host = originalRequest.url().host();
        // Hosts are compared by exact string equality, so a host not spelled exactly as listed is
        // still logged.
        List<String> blackList = Arrays.asList("staging.laundry-service.example",
                "api.laundry-service.example",
                "b.laundry-service.example",
                "fe-logs.log-service.example",
                "weex-app.log-service.example");
        // When false, both request and response logging are skipped, but the header stripping and
        // the call itself still happen.
        boolean saveLog = !blackList.contains(host);

        //获取请求头参数
        Headers requestHeaders = originalRequest.headers();
        Map<String, List<String>> requestHeaderMap = requestHeaders.toMultimap();

        //判断是否使用了gzip压缩
        boolean isGzipped = false;
        // Only the first Content-Encoding value is checked; when it is gzip the request body is
        // never logged as parameters.
        List<String> contentEncodings = requestHeaderMap.get("Content-Encoding");
        if (contentEncodings != null) {
            isGzipped = contentEncodings.size() > 0 && "gzip".equalsIgnoreCase(contentEncodings.get(0));
        }

        //判断是否使用非标准数据格式
        boolean isNonStandardData = false;
        List<String> nonStandardData = requestHeaderMap.get("NonStandardData");
        if (nonStandardData != null) {
            // The flag is read before the header is removed; when true, a successful response is
            // not parsed for a code further down.
            isNonStandardData = "true".equalsIgnoreCase(nonStandardData.get(0));
        }

        //删除所有的非标准数据标识
        request = originalRequest.newBuilder().removeHeader("NonStandardData").build();

        if (saveLog) {
            try {
                Map<String, String> headersMap = new HashMap<>();
                String requestBody = "";

                //构建请求Buffer对象
                Buffer requestBuffer = new Buffer();
                RequestBody requestRequestBody = request.body();

                //获取请求参数
                if (requestRequestBody != null) {
                    // The body is copied into a local buffer, leaving the request body itself to
                    // be written again by chain.proceed.
                    requestRequestBody.writeTo(requestBuffer);
                    //获取请求内容
                    MediaType contentType = requestRequestBody.contentType();
                    if (contentType != null) {
                        try {
                            // A Content-Type without a charset falls back to UTF-8; with no
                            // Content-Type at all the body string stays empty and is not logged.
                            requestBody = requestBuffer.readString(contentType.charset(UTF8));
                        } catch (UnsupportedCharsetException error) {
                            LogUtils.getInstance().e("Network", "获取请求内容异常。" + " error:" + error.getMessage());
                        }
                    }
                }

                //获取请求头参数
                for (int i = 0; i < request.headers().size(); i++) {
                    // Names map to single values, so when a header name repeats only its last
                    // value is kept.
                    headersMap.put(request.headers().name(i), request.headers().value(i));
                }

                //隐匿token字段
                headersMap.remove("Authorization");

                //记录请求开始信息（url和头参数）
                LogUtils.getInstance().i("Network", String.format("%s 请求开始 %s %s %s", requestTime, request.method(), request.url(), headersMap), true);

                //当请求body不为空且未压缩时，保存请求参数
                if (!(requestBody == null || requestBody.isEmpty())) {
                    if (!isGzipped) {
                        //判断请求body中是否含有敏感信息（token|tempToken|securityToken）
                        boolean containConfidentialInformationRequest = requestBody != null
                                && (requestBody.toLowerCase().contains("\"token\":")
                                || requestBody.toLowerCase().contains("\"temptoken\":")
                                || requestBody.toLowerCase().contains("\"securitytoken\":"));
                        if (containConfidentialInformationRequest) {
                            LogUtils.getInstance().i("Network", String.format("%s 请求参数 %s", requestTime, "请求参数包含敏感信息"), true);
                        } else {
                            LogUtils.getInstance().i("Network", String.format("%s 请求参数 %s", requestTime, requestBody), true);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while logging the request is reported and swallowed, so the call
                // still proceeds.
                LogUtils.getInstance().e("Network", "保存请求日志出错:  " + e.getMessage());
            }
        }

        // The stripped request, not the original, is sent on.
        Response response = chain.proceed(request);

        if (saveLog) {
            try {
                //保存响应日志信息
                ResponseBody responseBody = response.body();
                // OkHttp reports -1 for an unknown length, so only a known empty body skips the
                // body log below.
                long contentLength = responseBody.contentLength();
                // Responses with any encoding other than identity are neither logged nor checked
                // for API errors.
                if (!bodyEncoded(response.headers())) {
                    BufferedSource source = responseBody.source();
                    // Requesting Long.MAX_VALUE bytes buffers the whole body; reading from a clone
                    // of that buffer later leaves the body intact for the caller.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();

                    Charset charset = UTF8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        try {
                            charset = contentType.charset(UTF8);
                        } catch (UnsupportedCharsetException e) {
                            // An unsupported charset ends the interceptor early, with no response
                            // log.
                            return response;
                        }
                    }

                    List<String> notLogContentType = Arrays.asList("application/zip", "application/octet-stream");
                    // Binary-looking data, or a zip or octet-stream type, gets only the end line
                    // with the URL and no body.
                    if (!isPlaintext(buffer)
                            || (contentType != null && notLogContentType.contains(contentType.toString().toLowerCase()))) {
                        //非文本内容，只记录请求地址
                        LogUtils.getInstance().i("Network", requestTime + "请求结束 url:" + request.url(), true);
                        return response;
                    }
                    if (contentLength != 0) {
                        String responseBodyBody = buffer.clone().readString(charset);
                        //判断响应body中是否含有敏感信息（token|tempToken|securityToken）
                        boolean containConfidentialInformationResponse = responseBodyBody != null
                                && (responseBodyBody.toLowerCase().contains("\"token\":")
                                || responseBodyBody.toLowerCase().contains("\"temptoken\":")
                                || responseBodyBody.toLowerCase().contains("\"securitytoken\":"));
                        if (containConfidentialInformationResponse) {
                            LogUtils.getInstance().i("Network", requestTime + "请求结束 url:" + request.url() + " body: 返回结果包含敏感信息", true);
                        } else {
                            LogUtils.getInstance().i("Network", requestTime + "请求结束 url:" + request.url() + " body:" + responseBodyBody, true);
                        }

                        // Successful responses are reported unless their JSON has code 0:
                        // {"code":0} is not reported, {"code":5} or a body with no code field is,
                        // and a non-JSON body is reported through the parse exception.
                        if (response.isSuccessful()) {
                            if (!isNonStandardData) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseBodyBody);
                                    if (jsonObject.has("code")) {
                                        if (jsonObject.optInt("code") != 0)
                                            UjingLogUtils.getInstance().trackApiError(response.request(), responseBodyBody);

                                    } else {
                                        UjingLogUtils.getInstance().trackApiError(response.request(), responseBodyBody);
                                    }
                                } catch (Exception e) {
                                    UjingLogUtils.getInstance().trackApiError(response.request(), responseBodyBody);
                                }
                            }
                        } else {
                            // Unsuccessful HTTP statuses are always reported with the body text,
                            // whatever it contains.
                            UjingLogUtils.getInstance().trackApiError(request, responseBodyBody);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures here are logged and the response is still returned.
                LogUtils.getInstance().e("Network", "保存响应日志出错:  " + e.getMessage());
            }
        }

        return response;
    }

    /**
     * Returns false when Content-Encoding is absent or equals identity in any case; gzip, for
     * example, returns true.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // At most the first 64 bytes are copied and at most 16 code points of them are
            // examined; copyTo leaves the original buffer unread.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // A NUL byte fails as an ISO control character, whereas tab, newline and carriage
                // return pass as whitespace.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
