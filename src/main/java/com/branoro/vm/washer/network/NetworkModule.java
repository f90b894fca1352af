/*
 * Gives Weex JavaScript two network services. getNetworkType maps the connection code from
 * NetworkUtils to a name and number together with the device IP. fetch runs asynchronous HTTP
 * requests through OkHttpClientUtils. It first checks for a Weex instance and a live network, then
 * dispatches on the method name. For GET, POST, PUT and DELETE, the OkHttp Callback routes to
 * onResponseSuccess or onResponseFail, and each of these builds a map with data, status,
 * statusText and ok and invokes the JS callback. Early exits answer with status -1 and ok false,
 * the same shape as a failed request.
 */
package com.branoro.vm.washer.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.jetbrains.annotations.NotNull;

public class NetworkModule extends WXModule {

    /**
     * uiThread false makes Weex run this off the UI thread.
     */
    @JSMethod(uiThread = false)
    public void getNetworkType(JSCallback callback){
        Map<String,Object> resultMap = new HashMap();
        resultMap.put("errorCode","0");
        resultMap.put("errorMessage","");

        int networkState = NetworkUtils.getInstance().getAPNType(mWXSDKInstance.getUIContext());
        Map<String,Object> netWorkStateMap = new HashMap();

        // Example: code 98 gives {type:"wifi", value:98, ip}; a code not listed here leaves type
        // and value out, so only ip is sent.
        switch (networkState){
            case 2:
                netWorkStateMap.put("type","2g");
                netWorkStateMap.put("value",2);
                break;
            case 3:
                netWorkStateMap.put("type","3g");
                netWorkStateMap.put("value",3);
                break;
            case 4:
                netWorkStateMap.put("type","4g");
                netWorkStateMap.put("value",4);
                break;
            case 5:
                netWorkStateMap.put("type","5g");
                netWorkStateMap.put("value",5);
                break;
            case 1:
                netWorkStateMap.put("type","ethernet");
                netWorkStateMap.put("value",1);
                break;
            case 98:
                netWorkStateMap.put("type","wifi");
                netWorkStateMap.put("value",98);
                break;
            case 0:
                netWorkStateMap.put("type","unknown");
                netWorkStateMap.put("value",0);
                break;
        }
        // NetworkUtils.IP is a static field read as it stands at call time.
        netWorkStateMap.put("ip", NetworkUtils.IP);
        resultMap.put("networkType",netWorkStateMap);
        callback.invoke(resultMap);
    }

    @JSMethod(uiThread = false)
    public void fetch(Map<String,Object> options, JSCallback jsCallback){
        // The casts set the option types: url, body and method must be Strings and headers a
        // Map<String,String>, or a ClassCastException is thrown before any reply.
        String url = (String) options.get("url");
        // Body defaults to an empty string, so POST, PUT and DELETE without a body send an empty
        // payload.
        String body = "";

        if (options.containsKey("body"))
            body = (String) options.get("body");

        Map<String, String> headers = null;
        if (options.containsKey("headers"))
            headers = (Map<String, String>) options.get("headers");

        String method = (String) options.get("method");

        // The timeout is passed on as a "timeout" entry in the headers map, which is created when
        // no headers are supplied.
        if (options.containsKey("timeout")) {
            if (headers == null)
                headers = new HashMap<>();
            // timeout must be an Integer; for example timeout 5000 with no headers gives headers
            // {"timeout":"5000"}.
            headers.put("timeout", ((Integer) options.get("timeout")).toString());
        }
        RequestBody requestBody;
        // Without a Weex instance no request is made and JS gets the status -1 reply in the else
        // branch.
        if (mWXSDKInstance != null) {
            // Code 0 is checked before every request.
            int netWorkState = NetworkUtils.getInstance().getAPNType(mWXSDKInstance.getUIContext());
            // 0: no network available
            if (netWorkState == 0) {
                Map<String,Object> resultMap = new HashMap();
                resultMap.put("status",-1);
                resultMap.put("statusText","");
                resultMap.put("ok",false);
                jsCallback.invoke(resultMap);
                return;
            }
            // The method match is case-sensitive. Any other value, or none, makes no request and
            // answers JS with status -1 and ok false.
            switch (method == null ? "" : method){
                case "GET":
                    // GET sends no body; any "body" option is ignored.
                    OkHttpClientUtils.getOkHttpClientUtils().getAsynForWeex(url, headers, new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            onResponseFail(call,e,jsCallback,url);
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            onResponseSuccess(call,response,jsCallback,url);
                        }
                    });
                    break;
                case "POST":
                    // Labelled as UTF-8 JSON whatever the body text actually contains.
                    requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), body);
                    OkHttpClientUtils.getOkHttpClientUtils().postAsynForWeex(url, requestBody, headers, new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            onResponseFail(call,e,jsCallback,url);
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            onResponseSuccess(call,response,jsCallback,url);
                        }
                    });
                    break;
                case "PUT":
                    requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), body);
                    OkHttpClientUtils.getOkHttpClientUtils().putAsynForWeex(url, requestBody, headers, new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            onResponseFail(call,e,jsCallback,url);
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            onResponseSuccess(call,response,jsCallback,url);
                        }
                    });
                    break;
                case "DELETE":
                    requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), body);
                    // DELETE carries the body as well, like POST and PUT.
                    OkHttpClientUtils.getOkHttpClientUtils().deleteAsynForWeex(url, requestBody, headers, new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e) {
                            onResponseFail(call,e,jsCallback,url);
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) {
                            onResponseSuccess(call,response,jsCallback,url);
                        }
                    });
                    break;
                default:
                    Map<String,Object> methodErrorMap = new HashMap();
                    methodErrorMap.put("status",-1);
                    methodErrorMap.put("statusText","");
                    methodErrorMap.put("ok",false);
                    jsCallback.invoke(methodErrorMap);
                    break;
            }
        } else {
            Map<String,Object> errorMap = new HashMap();
            errorMap.put("status",-1);
            errorMap.put("statusText","");
            errorMap.put("ok",false);
            jsCallback.invoke(errorMap);
        }
    }

    /**
     * Called for any HTTP response, including 4xx and 5xx, so ok is true whenever the server
     * answered and status holds the real code; a 404 gives ok true, status 404.
     */
    public void onResponseSuccess(Call call, @NotNull Response response, JSCallback jsCallback, String url){
        String bodyString = null;
        try {
            // If reading the body fails, bodyString stays null and data becomes "".
            bodyString = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String,Object> resultMap = new HashMap();
        try{
            if (!TextUtils.isEmpty(bodyString)) {
                // A body that makes fastjson throw a JSONException is passed through as the raw
                // string in the catch below.
                JSONObject jsonObject = JSONObject.parseObject(bodyString);
                resultMap.put("data",jsonObject);
            } else {
                resultMap.put("data","");
            }
        } catch (JSONException j) {
            resultMap.put("data",bodyString);
        } finally {
            // Inside finally, so status and ok are set and JS is answered even after a JSON parse
            // failure; statusText is "OK" for every code.
            resultMap.put("status",response.code());
            resultMap.put("statusText", "OK");
            resultMap.put("ok",true);
            jsCallback.invoke(resultMap);
        }
    }

    /**
     * Handles transport failures where no HTTP response arrived: data is "", status is -1, and
     * statusText carries the exception message.
     */
    public void onResponseFail(Call call, @NotNull IOException e, JSCallback jsCallback, String url){
        Map<String,Object> errorMap = new HashMap();
        errorMap.put("data","");
        errorMap.put("status",-1);
        errorMap.put("statusText",e.getMessage());
        errorMap.put("ok",false);
        jsCallback.invoke(errorMap);
        LogUtils.getInstance().i("OkHttpClientUtils", "请求结束 url:" +
                call.request().url()+" error:"+e.getMessage(),true);
        // Reports the failed request and its exception to the API error tracker after JS has been
        // answered.
        UjingLogUtils.getInstance().trackApiError(call.request(),e);
    }
}
