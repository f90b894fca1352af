/*
 * Activity that receives CMB payment results. It builds a CMBApi from AllStatics.cmbAppId and
 * passes each incoming intent (launch, new intent, activity result) to handleIntent, which reports
 * back through onResp. onResp hands the response and the Weex instance to CMBPayUtils, then closes
 * the screen. The Weex instance arrives as a sticky EventBus event, so the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.branoro.vm.washer.pay.cmbpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

import com.branoro.uclean_pay_library.cmbpay.CMBPayUtils;
import com.branoro.vm.washer.base.AllStatics;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMBPayEntryActivity extends Activity implements CMBEventHandler {

    private CMBApi cmbApi;
    private WXSDKInstance mWXSDKInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before handleIntent lets EventBus deliver an already posted sticky
        // WXSDKInstance to onEvent first, so mWXSDKInstance can be set before onResp runs.
        EventBus.getDefault().register(this);
        cmbApi = CMBApiFactory.createCMBAPI(this, AllStatics.cmbAppId);
        if (cmbApi != null) {
            cmbApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent instead of the one that
        // started the activity.
        setIntent(intent);
        if (cmbApi != null) {
            cmbApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cmbApi != null) {
            cmbApi.handleIntent(data, this);
        }
    }

    @Override
    public void onResp(CMBResponse resp) {
        CMBPayUtils.getInstance().cmbPayOnResp(resp, mWXSDKInstance);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(WXSDKInstance instance) {
        if (null != instance) {
            mWXSDKInstance = instance;
            // Removing the sticky copy once it is consumed stops a later registration from
            // receiving this same instance again.
            WXSDKInstance sticky = EventBus.getDefault().getStickyEvent(WXSDKInstance.class);
            if (null != sticky) {
                EventBus.getDefault().removeStickyEvent(sticky);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
