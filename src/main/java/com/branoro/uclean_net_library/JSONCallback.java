/*
 * OkHttp callback that turns a response into HandleResultListener events on the main thread.
 * onStart fires in the constructor; the body is then read on the OkHttp thread and handleResponse
 * is posted to a main-looper Handler. handleResponse calls onFinish first, then exactly one
 * onSuccess or onFailure, while the I/O failure path calls onFailure before onFinish. Success
 * needs a successful HTTP status and a JSON body whose code is 0; other outcomes map to the HTTP
 * status, -1 for an empty body or I/O error, 401 or -2 when code is missing, -3 for parse errors,
 * or the body's own code.
 */
package com.branoro.uclean_net_library;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.branoro.uclean_log_library.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class JSONCallback implements Callback {

    private final String TAG = "JSONCallback";
    private Handler mUITransHandler;
    private HandleResultListener mListener;
    private String url;

    public JSONCallback(HandleResultListener listener) {
        mListener = listener;
        mUITransHandler = new Handler(Looper.getMainLooper());
        // onStart runs on the constructing thread, not posted to the main thread.
        onStart();
    }


    public void onStart() {
        mListener.onStart();
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        url = call.request().url().toString();
        mUITransHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.getInstance().i("Network", "请求结束 url:" + call.request().url() + " error:" + e.getMessage(), true);
                mListener.onFailure(-1, e.getMessage());
                mListener.onFinish();
                // 埋点
                UjingLogUtils.getInstance().trackApiError(call.request(),e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        final String result;
        try {
            // A failed body read is routed through onFailure, so the listener still receives a
            // failure and a finish.
            result = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }


        url = response.request().url().toString();

        mUITransHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(response, result);
            }
        });
    }

    private void handleResponse(Response response, Object string) {
        mListener.onFinish();
        String errorMessage = "";

        // For a non-success HTTP status, the body text becomes the message and the status the
        // code.
        if (!response.isSuccessful()) {
            mListener.onFailure(response.code(), string.toString());
            return;
        }
        if (string == null || string.toString().trim().equals("")) {
            mListener.onFailure(-1, "请求结果为空");

            return;
        }

        try {
            JSONObject resultObj = new JSONObject(string.toString());
            // Without a code field the body is read as TokenErrorInfo; a status code of 401 there
            // yields 401, and anything else yields -2.
            if (!resultObj.has("code")) {

                TokenErrorInfo tokenErrorInfo = new Gson().fromJson(string.toString(), TokenErrorInfo.class);


                if (tokenErrorInfo != null && tokenErrorInfo.getError() != null && tokenErrorInfo.getError().getStatusCode() == 401) {
                    mListener.onFailure(401, "登录已过期,请重新登录!");

                } else {
                    mListener.onFailure(-2, "返回数据格式不合法");

                }

                return;


            } else if (resultObj.optInt("code") == 0) {
                mListener.onSuccess(resultObj);
            } else {
                // message is preferred over msg, and with neither an empty string is passed, e.g.
                // {"code":5,"msg":"x"} gives onFailure(5, "x").
                if (resultObj.has("message")) {
                    errorMessage = resultObj.optString("message");
                } else if (resultObj.has("msg")) {
                    errorMessage = resultObj.optString("msg");
                }
                mListener.onFailure(resultObj.optInt("code"), errorMessage);
            }
        } catch (Exception e) {
            // Malformed JSON and Gson parse errors end up here as -3 with the exception message.
            mListener.onFailure(-3, e.getMessage());
        }
    }
}
