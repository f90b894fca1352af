/*
 * Adapts OkHttp's Callback to HandleNonStandardResultListener and delivers every result on the
 * main thread. onStart runs in the constructor on the creating thread. Each request then ends with
 * onSuccess or onFailure, followed by onFinish. I/O errors report -1; non-2xx responses report the
 * HTTP status with the body text.
 */
package com.branoro.uclean_net_library;

import android.os.Handler;
import android.os.Looper;

import com.branoro.uclean_log_library.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NonStandardCallback implements Callback {

    private final String TAG = "NonStandardCallback";

    private Handler mUITransHandler;
    private HandleNonStandardResultListener mListener;

    public NonStandardCallback(HandleNonStandardResultListener listener) {
        mListener = listener;
        // A main-looper Handler makes listener callbacks run on the UI thread, whichever thread
        // OkHttp calls back on.
        mUITransHandler = new Handler(Looper.getMainLooper());
        // onStart fires as soon as the callback object is created, before any response can arrive.
        onStart();
    }

    public void onStart() {
        mListener.onStart();
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        // The listener gets -1 and the exception message, then onFinish; the failure is also
        // logged and tracked.
        mUITransHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(-1, e.getMessage());
                mListener.onFinish();
                LogUtils.getInstance().i("Network", "请求结束 url:" + call.request().url() + " error:" + e.getMessage(), true);
                //埋点
                UjingLogUtils.getInstance().trackApiError(call.request(), e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        final String result;
        try {
            // The body is read here on OkHttp's thread; if reading fails, the failure path runs
            // instead and returns early.
            result = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        mUITransHandler.post(new Runnable() {
            @Override
            public void run() {
                // isSuccessful covers 2xx codes; other statuses go to onFailure with the code and
                // body text, and onFinish follows in both cases.
                if (response.isSuccessful()) {
                    mListener.onSuccess(result);
                } else {
                    mListener.onFailure(response.code(), result);
                }
                mListener.onFinish();
            }
        });

    }
}
