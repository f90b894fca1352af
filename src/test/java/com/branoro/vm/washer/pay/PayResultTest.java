/*
 * Feeds each payment channel's callback into its handling activity under Robolectric and checks
 * the result map that reaches the paying page. Page is a WXSDKInstance that records
 * reportPayListener global events. PayListener records maps posted on the default EventBus. setUp
 * clears sticky events, hands the page to BocPayUtils and registers the listener, and tearDown
 * undoes all three so no page or event reaches a later test. The WeChat and CMB tests post the
 * page as a sticky event first. BOC answers arrive as view intents carrying a URI. ABC answers
 * arrive as an intent extra and come back on the bus rather than on the page.
 */
package com.branoro.vm.washer.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branoro.uclean_pay_library.bocPay.BocPayUtils;
import com.branoro.vm.washer.pay.abcpay.AbcPayActivity;
import com.branoro.vm.washer.pay.bocpay.BocPayResultHandler;
import com.branoro.vm.washer.pay.cmbpay.CMBPayEntryActivity;
import com.branoro.vm.washer.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each bank's answer becomes a reportPayListener event for the page that paid. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    /** A page that records the global events fired at it. */
    static class Page extends WXSDKInstance {
        /**
         * Only reportPayListener events are kept, so its size counts pay results alone.
         */
        final List<Map<String, Object>> payResults = new ArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
            if ("reportPayListener".equals(eventName)) {
                payResults.add(params);
            }
        }
    }

    /** Stands where BaseWeexActivity's onEvent(Map) takes the posted results. */
    public static class PayListener {
        /**
         * Collects every Map posted on the default bus while registered, so it sees results posted
         * by activities that bypass the page.
         */
        final List<Map<String, Object>> results = new ArrayList<>();

        @Subscribe
        public void onEvent(Map<String, Object> result) {
            results.add(result);
        }
    }

    private Context app;
    private Page page;
    private final PayListener listener = new PayListener();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        page = new Page(app);
        // Clears any page left sticky by an earlier test before this test's page is set up.
        EventBus.getDefault().removeAllStickyEvents();
        // The BOC handler tests post no sticky page, so their results reach the page only through
        // this link.
        BocPayUtils.getInstance().setWXSDKInstance(page);
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        // Unlinks the page so a later test's BOC result cannot land on it.
        BocPayUtils.getInstance().setWXSDKInstance(null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void wechatPayAnswerReachesThePage() {
        EventBus.getDefault().postSticky(page);
        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is the WeChat SDK's -2, which the assertions expect back as the string
        // "-2".
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // WeChat is not installed here, so its answer is handed to the activity as the SDK's handleIntent would.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        activity.onResp(resp);

        assertEquals(1, page.payResults.size());
        assertEquals("-2", page.payResults.get(0).get("errorCode"));
        // The same cancel code is also carried inside the data map as payTypeCode.
        assertEquals("-2", ((Map<?, ?>) page.payResults.get(0).get("data")).get("payTypeCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void merchantsBankAnswersCancelled() {
        EventBus.getDefault().postSticky(page);
        // An empty intent carries no bank answer. The activity reports that at setup as errorCode
        // "-1" with payType "cmbPay", and then finishes.
        CMBPayEntryActivity activity = Robolectric.buildActivity(CMBPayEntryActivity.class, new Intent()).setup().get();

        assertEquals(1, page.payResults.size());
        assertEquals("-1", page.payResults.get(0).get("errorCode"));
        assertEquals("cmbPay", ((Map<?, ?>) page.payResults.get(0).get("data")).get("payType"));
        assertTrue(activity.isFinishing());
    }

    private Intent bocResult(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void bankOfChinaUnpaidOrderIsFailure() throws Exception {
        // The JSON is URL-encoded so its braces and quotes survive as the jsonData query value.
        String json = URLEncoder.encode("{\"orderStatus\":\"0\"}", "UTF-8");
        // The handler reads the jsonData parameter of a payresult-host URI. Here orderStatus "0"
        // is reported as errorCode "1" with the failure message.
        Robolectric.buildActivity(BocPayResultHandler.class, bocResult("ujing://payresult/mobile?jsonData=" + json)).setup();

        assertEquals(1, page.payResults.size());
        assertEquals("1", page.payResults.get(0).get("errorCode"));
        assertEquals("支付失败", page.payResults.get(0).get("errorMessage"));
    }

    @Test
    public void bankOfChinaRules() {
        // no jsonData: errorCode -1 with the text as message
        Robolectric.buildActivity(BocPayResultHandler.class, bocResult("ujing://payresult/mobile")).setup();
        // another host is not a pay result
        Robolectric.buildActivity(BocPayResultHandler.class, bocResult("ujing://other/mobile?jsonData=x")).setup();

        // Two intents were handled but only one result arrived, so the second URI, with its other
        // host, produced nothing.
        assertEquals(1, page.payResults.size());
        assertEquals("-1", page.payResults.get(0).get("errorCode"));
        assertEquals("未能获取中行返回的正确支付回调结果", page.payResults.get(0).get("errorMessage"));
    }

    @Test
    public void agriculturalBankAnswerIsPosted() {
        // The ABC answer is an &-separated key=value string. As the assertions show, STT becomes
        // errorCode, Msg becomes errorMessage, and TokenID goes into the data map.
        Intent intent = new Intent(app, AbcPayActivity.class).putExtra("from_bankabc_param", "TokenID=T9&STT=1&Msg=unpaid");
        AbcPayActivity activity = Robolectric.buildActivity(AbcPayActivity.class, intent).setup().get();

        // This result is posted on the bus, so it is read from the listener and not from the page.
        assertEquals(1, listener.results.size());
        Map<String, Object> result = listener.results.get(0);
        assertEquals("1", result.get("errorCode"));
        assertEquals("unpaid", result.get("errorMessage"));
        assertEquals("T9", ((Map<?, ?>) result.get("data")).get("TokenID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agriculturalBankMalformedAnswerIsFailure() {
        // Without STT and Msg, the answer counts as malformed and is reported as "-1" with the
        // fixed message.
        Intent intent = new Intent(app, AbcPayActivity.class).putExtra("from_bankabc_param", "TokenID=T9");
        Robolectric.buildActivity(AbcPayActivity.class, intent).setup();

        assertEquals("-1", listener.results.get(0).get("errorCode"));
        assertEquals("未能获取农行返回的正确支付回调结果", listener.results.get(0).get("errorMessage"));
    }
}
