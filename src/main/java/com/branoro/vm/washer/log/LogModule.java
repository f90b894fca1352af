/*
 * Bridges script logging to the native log library. writeLog turns a content map into one message
 * string and routes it by level. The two post methods hand a JSON array of entries to the tracking
 * utility for upload.
 */
package com.branoro.vm.washer.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

public class LogModule extends WXModule {

    /**
     * weex日志同步到本地落盘
     */
    private static final String tag = "weexLogs";

    @JSMethod(uiThread = true)
    public void writeLog(Map<String, Object> params) {
        Map content = (Map) params.get("content");
        // If "store" is absent it defaults to false. When present, its value must be a Boolean or
        // the cast throws.
        boolean store = params.containsKey("store") ? (boolean) params.get("store") : false;
        // The default message is the whole content map as JSON. If content is null, containsKey
        // below throws inside the try, the error is logged, and this text is used.
        String msg = JSON.toJSONString(content);
        try {
            // A "title" key becomes the prefix. {"title":"pay","id":3} gives "pay: {"id":3}",
            // while {"title":"pay"} alone gives "pay". remove changes the caller's map.
            if (content.containsKey("title")) {
                msg = (String) content.get("title");
                content.remove("title");
                if (content.size() != 0) {
                    msg += ": " + JSON.toJSONString(content);
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().e("Common","weex 日志异常， error:" + e.getMessage());
        }
        String level = (String) params.get("level");
        // A null level makes the switch throw. An unknown level drops the message silently. warn
        // and error ignore the store flag.
        switch (level) {
            case "log":
                LogUtils.getInstance().v(tag, msg, store);
                break;
            case "warn":
                LogUtils.getInstance().w(tag, msg);
                break;
            case "debug":
                LogUtils.getInstance().d(tag, msg, store);
                break;
            case "error":
                LogUtils.getInstance().e(tag, msg);
                break;
            case "info":
                LogUtils.getInstance().i(tag, msg, store);
                break;
            default:
        }
    }

    /**
     * 提交weex日志到服务端
     */
    @JSMethod(uiThread = true)
    public void postLogToServe(Map<String, Object> params) {
        try{
            // "data" must be a fastjson JSONArray. Any other type fails the cast, the trace is
            // printed, and nothing is uploaded.
            JSONArray logs = (JSONArray) params.get("data");
            UjingLogUtils.getInstance().trackWeexLog(logs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 提交weex事件日志到服务端
     */
    @JSMethod(uiThread = true)
    public void postEventToServe(Map<String, Object> params) {
        try{
            JSONArray logs = (JSONArray) params.get("data");
            UjingLogUtils.getInstance().trackWeexEvent(logs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
