/*
 * Bridges Weex network requests onto a shared OkHttp helper. sendRequest picks a helper call by
 * the request's method name, ignoring case, and the success and failure callbacks of every branch
 * pass through onResponseSuccess or onResponseFail. Those two turn the OkHttp result into a
 * WXResponse and hand it to the Weex listener. Methods other than GET, POST, PUT and DELETE never
 * reach the network and are answered at once with an error response.
 */
package com.branoro.uclean_weex_library.adapter;

import android.content.Context;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.jetbrains.annotations.NotNull;

public class HttpAdapter implements IWXHttpAdapter {

    private Context context;

    public HttpAdapter(Context c) {
        context = c;
    }

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {

        // A request without a method goes through the helper's page-request variant, not the plain
        // GET used below; url and paramMap are passed through as given.
        if (request == null || request.method == null) {
            OkHttpClientUtils.getOkHttpClientUtils().getAsynForWeexPageRequest(request.url, request.paramMap,
                    new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            onResponseFail(call, e, listener, request.url);
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            onResponseSuccess(call, response, listener, request.url);
                        }
                    });
        } else if (request.method.equalsIgnoreCase("get")) {
            OkHttpClientUtils.getOkHttpClientUtils().getAsynForWeex(request.url, request.paramMap,
                    new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            onResponseFail(call, e, listener, request.url);
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            onResponseSuccess(call, response, listener, request.url);
                        }
                    });
        } else if (request.method.equalsIgnoreCase("post")) {
            // POST, PUT and DELETE all send the Weex body as UTF-8 JSON; a null body becomes an
            // empty string, so the request still carries a zero-length JSON payload.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.body == null ? "" : request.body);
            OkHttpClientUtils.getOkHttpClientUtils().postAsynForWeex(request.url, requestBody,request.paramMap, new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    onResponseFail(call, e, listener, request.url);
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    onResponseSuccess(call, response, listener, request.url);
                }
            });
        } else if (request.method.equalsIgnoreCase("put")) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.body == null ? "" : request.body);
            OkHttpClientUtils.getOkHttpClientUtils().putAsynForWeex(request.url, requestBody, request.paramMap, new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    onResponseFail(call, e, listener, request.url);
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    onResponseSuccess(call, response, listener, request.url);
                }
            });
        } else if (request.method.equalsIgnoreCase("delete")) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.body == null ? "" : request.body);
            OkHttpClientUtils.getOkHttpClientUtils().deleteAsynForWeex(request.url, requestBody, request.paramMap, new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    onResponseFail(call, e, listener, request.url);
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    onResponseSuccess(call, response, listener, request.url);
                }
            });
        } else {
            // For example, a method of "PATCH" ends here with errorCode and statusCode both "-1"
            // and errorMsg "unsupported method: PATCH", delivered synchronously on the caller's
            // thread.
            WXResponse wxResponse = new WXResponse();
            wxResponse.errorCode = "-1";
            wxResponse.statusCode = "-1";
            wxResponse.errorMsg = "unsupported method: " + request.method;
            listener.onHttpFinish(wxResponse);
        }




    }

    /**
     * Any HTTP reply counts as success: errorCode is "0" whatever the status, so a 404 arrives as
     * statusCode "404" with errorCode "0", and the Weex side must check statusCode itself.
     */
    public void onResponseSuccess(Call call, @NotNull Response response, OnHttpListener listener, String url) {
        LogUtils.getInstance().i("HttpAdapter", "onResponseSuccess url: "+ url);
        WXResponse wxResponse = new WXResponse();
        String value = null;
        try {
            // The body is read fully into a string; if that read throws, the error is only logged
            // and originalData stays unset while the response is still reported as successful.
            value = response.body().string();
        } catch (IOException e) {
            LogUtils.getInstance().e( "HttpAdapter", e.getMessage());
        }
        if (value != null) {
            // getBytes without a charset argument encodes with the platform default charset.
            wxResponse.originalData = value.getBytes();
        }
        wxResponse.errorCode = "0";
        wxResponse.statusCode = String.valueOf(response.code());
        listener.onHttpFinish(wxResponse);
    }

    /**
     * Handles a transport failure with no HTTP reply by reporting errorCode and statusCode "-1",
     * with the exception message as errorMsg.
     */
    public void onResponseFail(Call call, @NotNull IOException e, OnHttpListener listener, String url) {

        LogUtils.getInstance().i("HttpAdapter", "onResponseFail url: "+ url + " ,exception: " + e.getMessage());

        WXResponse wxResponse = new WXResponse();
        wxResponse.errorCode = "-1";
        wxResponse.statusCode = "-1";
        if(null!=e) {
            wxResponse.errorMsg = e.getMessage();
        }
        // The listener is notified before the local log entry and the error upload run, so an
        // exception thrown by the listener would skip both.
        listener.onHttpFinish(wxResponse);

        // 记录本地日志
        LogUtils.getInstance().i("OkHttpClientUtils", "请求结束 url:" + call.request().url() + " error:" + e.getMessage(), true);
        // 错误日志上传
        UjingLogUtils.getInstance().trackApiError(call.request(), e);
    }


}
