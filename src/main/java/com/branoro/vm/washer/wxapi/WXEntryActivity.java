/*
 * Receives WeChat SDK results for login and sharing and relays them onward. Registering with
 * EventBus in onCreate delivers a sticky JSCallback to onEvent, which stores it. onResp then
 * answers a share through that callback and an EventBus map, or posts a login response as a
 * SendAuth.Resp event. The activity finishes after every response.
 */
package com.branoro.vm.washer.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信登录及分享结果接收Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * 微信登录标识
     */
    private final int WECHAT_LOGIN_TYPE=1;
    /**
     * 微信分享标识
     */
    private final int WECHAT_SHARE_TYPE=2;
    /**
     * 微信接口
     */
    private IWXAPI api;
    /**
     * weex 回调
     */
    private JSCallback jsCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before handleIntent matters: during register, EventBus delivers a waiting
        // sticky JSCallback at once on the main thread, so jsCallback is already set when onResp
        // runs.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信登录或分享结果回调方法
     * @param baseResp 返回包含登录或分享结果数据的类
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // A response of any other type posts nothing, and the activity still finishes below.
        if (baseResp.getType() ==WECHAT_SHARE_TYPE){
            Map response = new HashMap<String, String>();
            // errCode is sent as a string, so 0 becomes "0"; errorMessage is always empty.
            response.put("errorCode", baseResp.errCode+"");
            response.put("errorMessage", "");
            if(jsCallback != null)jsCallback.invoke(response);
            // The same map is posted on EventBus whether or not a callback was present.
            EventBus.getDefault().post(response);
        }else if(baseResp.getType() ==WECHAT_LOGIN_TYPE){
            // The cast relies on login-type responses being SendAuth.Resp instances.
            SendAuth.Resp resp=(SendAuth.Resp)baseResp;
            EventBus.getDefault().post(resp);
        }

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(JSCallback callback){
        if(callback != null){
            jsCallback = callback;
            // Looks up the sticky event stored under the JSCallback class and removes it if found,
            // so a later registration does not receive it again.
            JSCallback mSticky = EventBus.getDefault().getStickyEvent(JSCallback.class);
            if(mSticky != null)EventBus.getDefault().removeStickyEvent(mSticky);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops a destroyed activity from receiving events, and the cleared
        // references are not reused after this.
        EventBus.getDefault().unregister(this);
        api = null;
        jsCallback = null;
        super.onDestroy();
    }
}
