package com.branoro.uclean_net_library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The rule every request rests on: HTTP 2xx and code 0 is a success, anything else a failure with its message. */
@RunWith(RobolectricTestRunner.class)
public class JSONCallbackTest {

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
        callback.onResponse(null, response);
        shadowOf(Looper.getMainLooper()).idle();
        return got.toString();
    }

    @Test
    public void successFailureAndExpiredLogin() throws Exception {
        assertEquals("ok:d", answer(200, "{\"code\":0,\"data\":\"d\"}"));
        assertEquals("7:bad", answer(200, "{\"code\":7,\"message\":\"bad\",\"msg\":\"no\"}"));
        assertEquals("7:no", answer(200, "{\"code\":7,\"msg\":\"no\"}"));
        assertEquals("500:oops", answer(500, "oops"));
        assertEquals("-1:请求结果为空", answer(200, "  "));
        assertEquals("401:登录已过期,请重新登录!", answer(200, "{\"error\":{\"statusCode\":401}}"));
        assertEquals("-2:返回数据格式不合法", answer(200, "{\"data\":1}"));
    }
}
