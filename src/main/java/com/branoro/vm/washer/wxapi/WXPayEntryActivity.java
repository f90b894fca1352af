/*
 * Receives WeChat payment results and reports them to a Weex page. On registration a sticky
 * WXSDKInstance arrives through EventBus and names the page. onResp builds an errorCode and data
 * map and hands it to UjingPayUtils under "reportPayListener". The activity finishes after every
 * response.
 */
package com.branoro.vm.washer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.uclean_pay_library.UjingPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private WXSDKInstance mWXSDKInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before handleIntent so the sticky WXSDKInstance is delivered on the main
        // thread and stored before onResp can run.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat intent, which is then handled
        // the same way as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.errCode;

        // Only payment responses are reported, and only when an instance was received; otherwise
        // the result is dropped.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if(mWXSDKInstance != null ){
                // For errCode 0 the map is {errorMessage:"", errorCode:"0",
                // data:{payType:"wechatPay", payTypeCode:"0"}}.
                Map<String,Object> basePayMap = new HashMap<>();
                basePayMap.put("errorMessage", "");
                basePayMap.put("errorCode", errorCode + "");

                Map<String,Object> mpMap = new HashMap<>();
                mpMap.put("payType", "wechatPay");
                mpMap.put("payTypeCode", errorCode + "");

                basePayMap.put("data", mpMap);


                UjingPayUtils utils = new UjingPayUtils();
                if(mWXSDKInstance != null)   utils.sendResultToWeex(mWXSDKInstance, "reportPayListener", basePayMap);
            }
        }
        // Runs for every response type, so the activity never stays open after WeChat returns.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(WXSDKInstance wxsdkInstance){
        if(wxsdkInstance != null){
            mWXSDKInstance = wxsdkInstance;
            // Removes the sticky instance stored under the WXSDKInstance class, if any, so a later
            // registration does not get the same page.
            WXSDKInstance mSticky = EventBus.getDefault().getStickyEvent(WXSDKInstance.class);
            if(mSticky != null)EventBus.getDefault().removeStickyEvent(mSticky);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
