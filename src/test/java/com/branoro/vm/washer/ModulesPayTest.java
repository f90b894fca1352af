/*
 * Calls each payment module the way a Weex page would, through the WeexBridge base, and checks the
 * immediate callback answer and, where one exists, the later reportPayListener event. Where a
 * module starts another screen, the test idles the looper, picks up the started intent, and plays
 * that screen's result back to the host activity so the module's result handling runs.
 */
package com.branoro.vm.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.pay.UjingPayModule;
import com.branoro.vm.washer.pay.abcpay.AbcPayModule;
import com.branoro.vm.washer.pay.alipay.AliPayModule;
import com.branoro.vm.washer.pay.bocpay.BocPayModule;
import com.branoro.vm.washer.pay.ccbPay.CCBPayModule;
import com.branoro.vm.washer.pay.cmbpay.MerchantsBankModule;
import com.branoro.vm.washer.pay.union.UnionModule;
import com.branoro.vm.washer.pay.wechatpay.WechatModule;
import com.branoro.vm.washer.ui.activity.WebViewActivity;

import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The payment modules as a page calls them: each hands the order to its SDK stand-in, which leaves it unpaid. */
public class ModulesPayTest extends WeexBridge {

    /**
     * Wraps one SDK parameter in params and turns off the loading indicator. For example,
     * order("tn", "t") gives {params={tn=t}, isShowPayLoading=false}.
     */
    private static Map<String, Object> order(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        Map<String, Object> data = new HashMap<>();
        data.put("params", params);
        data.put("isShowPayLoading", false);
        return data;
    }

    /** The reportPayListener answer, cleared for the next payment. */
    private Map<String, Object> payResult() {
        // Removing the event keeps a later payResult call from reading an earlier payment's
        // answer.
        Map<String, Object> result = page.event("reportPayListener");
        page.events.remove("reportPayListener");
        return result;
    }

    @Test
    public void paymentsAnswerUnpaid() throws Exception {
        // With this setting left empty, the supported list is expected to hold 11 payment types.
        AllStatics.supportInstallMnet = "";
        Answer support = new Answer();
        this.<UjingPayModule>module("ujingPay").supportPayment(support);
        assertEquals(11, ((List<?>) support.map().get("payType")).size());

        AliPayModule alipay = module("ujingAlipay");
        Answer ali = new Answer();
        alipay.alipay(order("orderInfo", "o"), ali);
        // Answer 0 only confirms the order was handed on. The outcome of the payment arrives
        // separately through reportPayListener.
        assertEquals("0", ali.map().get("errorCode"));
        assertNotEquals("9000", payResult().get("errorCode"));
        Answer f2f = new Answer();
        alipay.alipayF2F(order("url", "u"), f2f);
        assertEquals("999999", f2f.map().get("errorCode"));
        Answer auth = new Answer();
        alipay.aliPayAuth(order("authInfo", "a"), auth);
        assertEquals("-1", auth.map().get("errorCode"));

        Answer union = new Answer();
        this.<UnionModule>module("ujingUnionPay").unionPay(order("tn", "t"), union);
        assertEquals("0", union.map().get("errorCode"));
        idle();
        // The union module starts its plugin for a result. The plugin is built from that intent,
        // and its result code and data are delivered back to the host activity.
        Intent plugin = shadowOf(activity).getNextStartedActivityForResult().intent;
        PayActivity unionPlugin = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(activity).receiveResult(plugin, shadowOf(unionPlugin).getResultCode(), shadowOf(unionPlugin).getResultIntent());
        // The replayed plugin result is then reported with errorCode 2.
        assertEquals("2", payResult().get("errorCode"));

        Answer wechat = new Answer();
        this.<WechatModule>module("ujingWechat").wechatPay(order("prepayid", "p"), wechat);
        assertEquals("0", wechat.map().get("errorCode"));

        Answer cmb = new Answer();
        this.<MerchantsBankModule>module("ujingMerchantsBank").cmbPay(order("requestData", "r"), cmb);
        assertEquals("0", cmb.map().get("errorCode"));

        Answer abc = new Answer();
        this.<AbcPayModule>module("ujingABCBank").abcPay(order("tokenID", "t"), abc);
        assertEquals("0", abc.map().get("errorCode"));

        CCBPayModule ccbModule = module("ujingCCBPay");
        Answer ccb = new Answer();
        ccbModule.ccbPay(order("orderStr", "o"), ccb);
        assertEquals("0", ccb.map().get("errorCode"));
        Answer ip = new Answer();
        ccbModule.getIPAddress(ip);
        // The IP answer is read but its content is not checked.
        ip.map();

        Answer boc = new Answer();
        this.<BocPayModule>module("ujingBOCPay").bocPay(order("htmlResponse", "<form/>"), boc);
        assertEquals("0", boc.map().get("errorCode"));
        idle();
        // The BOC module opens WebViewActivity and passes the HTML under the html extra.
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("<form/>", bank.getStringExtra("html"));
    }
}
