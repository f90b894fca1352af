/*
 * Checks how JSONCallback turns an OkHttp response into exactly one listener call. The helper
 * answer builds a response by hand with a chosen HTTP code and body, passes it straight to
 * onResponse without running a request, and then drains the main looper so the listener call has
 * run before the recorded text is read. A second test gives both JSONCallback and
 * NonStandardCallback a body whose reads throw, and expects each to report the exception message
 * as a failure.
 */
package com.branoro.uclean_net_library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/** The rule every request rests on: HTTP 2xx and code 0 is a success, anything else a failure with its message. */
@RunWith(RobolectricTestRunner.class)
public class JSONCallbackTest {

    /**
     * Returns what the listener saw as one string: "ok:" plus the data field on success, or
     * "code:message" on failure. An empty result would mean neither method ran before the looper
     * drained.
     */
    private String answer(int http, String body) throws Exception {
        final StringBuilder got = new StringBuilder();
        JSONCallback callback = new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                got.append("ok:").append(data.optString("data"));
            }

            @Override
            public void onFailure(int code, String message) {
                got.append(code).append(':').append(message);
            }
        });
        Request request = new Request.Builder().url("http://api.example:7000/api/v1/x").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(http).message("m")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
        // The Call argument is null here, and these cases are expected to pass without one.
        callback.onResponse(null, response);
        // Runs whatever onResponse queued on the main looper, so got holds the listener's text
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return got.toString();
    }

    @Test
    public void successFailureAndExpiredLogin() throws Exception {
        assertEquals("ok:d", answer(200, "{\"code\":0,\"data\":\"d\"}"));
        // When both message and msg are present, the expected text uses message. The next case
        // shows that msg is used when message is absent.
        assertEquals("7:bad", answer(200, "{\"code\":7,\"message\":\"bad\",\"msg\":\"no\"}"));
        assertEquals("7:no", answer(200, "{\"code\":7,\"msg\":\"no\"}"));
        // A non-2xx status reports the HTTP code and the raw body text, even though the body is
        // not JSON.
        assertEquals("500:oops", answer(500, "oops"));
        // A blank body gives code -1 and a fixed message instead of a parse error.
        assertEquals("-1:请求结果为空", answer(200, "  "));
        // An error object whose statusCode is 401 is reported as 401 with the expired-login
        // message, even though the HTTP status is 200.
        assertEquals("401:登录已过期,请重新登录!", answer(200, "{\"error\":{\"statusCode\":401}}"));
        // JSON without a code field is rejected as malformed with -2.
        assertEquals("-2:返回数据格式不合法", answer(200, "{\"data\":1}"));
    }

    /** A 200 answer whose body breaks off while it is read. */
    private static Response brokenOff(Request request) {
        // A content length of -1 marks the length as unknown, so the body is read from the source
        // until it ends, and here the first read already fails.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("m")
                .body(ResponseBody.create(MediaType.get("application/json"), -1, Okio.buffer(new ForwardingSource(new Buffer()) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        throw new IOException("connection reset");
                    }
                }))).build();
    }

    @Test
    public void aBodyThatBreaksOffEndsInAFailure() throws Exception {
        StringBuilder got = new StringBuilder();
        Request request = new Request.Builder().url("http://api.example:7000/api/v1/x").build();
        new JSONCallback(new HandleResultListener() {
            @Override
            public void onFailure(int code, String message) {
                got.append(code).append(':').append(message).append(';');
            }
        }).onResponse(new OkHttpClient().newCall(request), brokenOff(request));
        new NonStandardCallback(new HandleNonStandardResultListener() {
            @Override
            public void onFailure(int code, String message) {
                got.append(code).append(':').append(message).append(';');
            }
        }).onResponse(new OkHttpClient().newCall(request), brokenOff(request));
        // Both failures arrive through the main looper, in the order the two callbacks were
        // driven, each with code -1 and the exception text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1:connection reset;-1:connection reset;", got.toString());
    }
}
